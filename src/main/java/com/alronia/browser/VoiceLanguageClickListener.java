package com.alronia.browser;

import android.view.View;
import android.widget.AdapterView;

class VoiceLanguageClickListener implements AdapterView.OnItemClickListener{
	
	final OtherSettings settings;
	
	VoiceLanguageClickListener(OtherSettings settings){
		this.settings = settings;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Saves the row index; the key spelling must match what LanguageListAdapter reads.
		settings.getSharedPreferences("settings", 0).edit().putInt("voice_languague", arg2).commit();
		settings.voiceLanguageAdapter.notifyDataSetChanged();
	}

}
