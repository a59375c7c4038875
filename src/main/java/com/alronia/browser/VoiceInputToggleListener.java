/*
 * Stores the voice-input switch. Each change swaps the toggle background and commits boolean
 * "voice_input" to the "settings" preferences file that the other settings code also uses.
 */
package com.alronia.browser;

import android.content.Context;
import android.widget.CompoundButton;

class VoiceInputToggleListener implements CompoundButton.OnCheckedChangeListener{
	
	final OtherSettings settings;
	
	VoiceInputToggleListener(OtherSettings settings){
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.voiceToggle.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
		settings.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("voice_input", isChecked).commit();
	}

}
