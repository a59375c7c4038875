/*
 * Resets the listed keys of the "settings" preference file to defaults, then rebuilds the settings
 * list and closes the dialog. Keys are overwritten, not removed, and any key not named here keeps
 * its current value.
 */
package com.alronia.browser;

import android.content.Context;
import android.os.Environment;
import android.view.View;

class ResetAllConfirmListener implements View.OnClickListener {
	final SettingsClickListener settingsListener;

	ResetAllConfirmListener(SettingsClickListener settingsListener) {
		this.settingsListener = settingsListener;
	}

	@Override
	public void onClick(View view) {
		// prefs and prefsEditor are fields of the settings activity, so whatever they held before
		// is replaced.
		settingsListener.settings.prefs = settingsListener.context
				.getSharedPreferences("settings", Context.MODE_PRIVATE);
		settingsListener.settings.prefsEditor = settingsListener.settings.prefs
				.edit();
		// The download path becomes VieDownload under the external storage root, ending in a
		// slash.
		settingsListener.settings.prefsEditor.putString(
				"download_path",
				new StringBuilder(String.valueOf(Environment
						.getExternalStorageDirectory().toString()))
						.append("/VieDownload/").toString());
		// An empty UA matches none of the strings that SettingsClickListener compares, so its
		// selector highlights button 0 afterwards.
		settingsListener.settings.prefsEditor.putString("UA", "");
		settingsListener.settings.prefsEditor.putBoolean("slidable", true);
		settingsListener.settings.prefsEditor.putBoolean("relayout", true);
		settingsListener.settings.prefsEditor.putBoolean("fullscreen", false);
		settingsListener.settings.prefsEditor.putBoolean(
				"save_input_record", true);
		settingsListener.settings.prefsEditor.putBoolean("visibled_toolbar",
				false);
		settingsListener.settings.prefsEditor.putBoolean("blockAD", true);
		settingsListener.settings.prefsEditor.putBoolean("located_permit",
				true);
		settingsListener.settings.prefsEditor
				.putBoolean("save_formdata", true);
		settingsListener.settings.prefsEditor
				.putBoolean("save_password", false);
		settingsListener.settings.prefsEditor.putBoolean("voice_input", true);
		settingsListener.settings.prefsEditor.putInt(
				"voice_languague", 0);
		// commit() stores the values synchronously, before the list is rebuilt below.
		settingsListener.settings.prefsEditor.commit();

		settingsListener.settings.settingsList.setAdapter(new SettingsListAdapter(
				settingsListener.settings, settingsListener.settings));
		settingsListener.settings.dialog.dismiss();
	}
}
