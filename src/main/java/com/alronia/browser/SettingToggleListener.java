/*
 * Handles every settings toggle built by SettingsListAdapter. A toggle's view id encodes its place
 * as group * 10 + child, so ids 0 to 5 belong to the first group and 10 to 12 to the second. For
 * each handled id it swaps the toggle background, commits the matching boolean preference,
 * rebuilds the list adapter from the saved values and re-expands the group the toggle sits in.
 * Setting a new adapter leaves the groups collapsed, so the re-expand keeps the edited group open.
 */
package com.alronia.browser;

import android.widget.CompoundButton;

class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingsListAdapter owner;
	
	SettingToggleListener(SettingsListAdapter owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ids with no case here, such as 6 to 9, change nothing.
		switch (buttonView.getId()) {
		// Group 0, child 0 is "slidable"; cases 0 to 5 all re-expand group 0.
		case 0:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("slidable", isChecked);
			// prefsEditor is the one created by the most recent SettingsListAdapter constructor,
			// which reassigns it on the shared settings object.
			owner.settings.prefsEditor.commit();
			// The new adapter re-reads every value from preferences, so the list shows what was
			// just committed.
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 1:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("relayout", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 2:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("fullscreen", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			// Besides storing the choice, full screen is passed to themeHelper.setFullScreen
			// together with the settings activity.
			owner.settings.themeHelper.setFullScreen(isChecked, owner.settings);
			break;
		case 3:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("save_input_record", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 4:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("visibled_toolbar", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			break;
		case 5:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("blockAD", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(0);
			// The tip toast appears only when ad blocking is switched on.
			if(isChecked)
			{
				owner.settings.settingsHelper.showToast(owner.settings.resources.getString(R.string.other_set_blockAd_tips));
			}
			break;
		// Group 1, child 0 is id 10, "located_permit"; cases 10 to 12 re-expand group 1.
		case 10:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("located_permit", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(1);
			break;
		case 11:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("save_formdata", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(1);
			break;
		case 12:
			buttonView.setBackgroundResource(isChecked?R.drawable.toggle_checked:R.drawable.toggle_uncheck);
			owner.settings.prefsEditor.putBoolean("save_password", isChecked);
			owner.settings.prefsEditor.commit();
			owner.settings.settingsList.setAdapter(new SettingsListAdapter(owner.settings, owner.settings));
			owner.settings.settingsList.expandGroup(1);
			break;
		}		
	}

}
