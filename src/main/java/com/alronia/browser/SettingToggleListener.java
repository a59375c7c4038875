package com.alronia.browser;

import android.widget.CompoundButton;

/**
 * Saves a settings toggle by its view id, group * 10 + child, so ids 0-5 are group 0 and 10-12
 * group 1; other ids do nothing.
 */
class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingsListAdapter owner;
	
	SettingToggleListener(SettingsListAdapter owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Every branch swaps the background by hand; the drawable is the only sign of state since
		// the on/off texts are empty.
		switch (arg0.getId()) {
		case 0:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("slidable", arg1);
			owner.settings.prefsEditor.commit();
			// Each branch commits first, then installs a fresh adapter so its snapshot rereads the
			// saved values, then reopens the toggle's group, since a new adapter starts collapsed.
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 1:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("relayout", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 2:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("fullscreen", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			// Fullscreen is applied only after the list is rebuilt.
			owner.settings.themeHelper.setFullScreen(arg1, owner.settings);
			break;
		case 3:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("save_input_record", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 4:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("visibled_toolbar", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 5:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("blockAD", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			// The tip is shown only when blocking is turned on, not when off.
			if(arg1)
			{
				owner.settings.settingsHelper.showToast(owner.settings.resources.getString(R.string.other_set_blockAd_tips));
			}
			break;
		case 10:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("located_permit", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(1);
			break;
		case 11:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("save_formdata", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(1);
			break;
		case 12:
			arg0.setBackgroundResource(arg1?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("save_password", arg1);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(1);
			break;
		}		
	}

}
