package com.alronia.browser;

import android.widget.CompoundButton;

class VoiceInputToggleListener implements CompoundButton.OnCheckedChangeListener{
	
	final OtherSettings settings;
	
	VoiceInputToggleListener(OtherSettings settings){
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Background follows the checked state, which is saved as "voice_input" in "settings".
		settings.voiceToggle.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
		settings.getSharedPreferences("settings", 0).edit().putBoolean("voice_input", arg1).commit();
	}

}
