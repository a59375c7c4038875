/*
 * Button handler of FileChooser: it makes the folder now shown the download path, commits it
 * synchronously as "download_path" in the "settings" preferences, shows a success toast, and
 * closes the chooser with finish().
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class SaveDownloadPathListener implements View.OnClickListener {

	SaveDownloadPathListener(FileChooser filechooser) {
		chooser = filechooser;
	}
	final FileChooser chooser;

	public void onClick(View view) {
		chooser.downloadPath = chooser.currentPath;
		SharedPreferences prefs = chooser.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("download_path", chooser.downloadPath);
		prefsEditor.commit();
		chooser.toaster.showToast(chooser.getResources().getString(R.string.set_successed));
		chooser.finish();
	}
}
