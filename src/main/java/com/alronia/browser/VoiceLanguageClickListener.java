/*
 * Saves the tapped row's position as "voice_languague" in the "settings" preferences, then
 * refreshes the language adapter so its check mark moves to that row.
 */
package com.alronia.browser;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class VoiceLanguageClickListener implements AdapterView.OnItemClickListener{
	
	final OtherSettings settings;
	
	VoiceLanguageClickListener(OtherSettings settings){
		this.settings = settings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		settings.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("voice_languague", position).commit();
		settings.voiceLanguageAdapter.notifyDataSetChanged();
	}

}
