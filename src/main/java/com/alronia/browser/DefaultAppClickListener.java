/*
 * Carries out the action that SettingsClickListener chose, through pendingValue, when it built the
 * default-app dialog.
 */
package com.alronia.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DefaultAppClickListener implements View.OnClickListener {
	final SettingsClickListener settingsListener;

	DefaultAppClickListener(SettingsClickListener settingsListener) {
		this.settingsListener = settingsListener;
	}

	@Override
	public void onClick(View view) {
		// 0 clears the defaults and shows a toast, 1 opens app settings, and 2 starts an
		// ACTION_VIEW intent for about:blank. Any other value does nothing here, but the dialog
		// below is dismissed in every case.
		switch (settingsListener.settings.pendingValue) {
		case 0:
			settingsListener.settings.clearDefaultApps();
			settingsListener.settings.settingsHelper
					.showToast(settingsListener.settings.resources
							.getString(R.string.other_set_defaultapp_cancle_success));
			break;
		case 1:
			settingsListener.settings.openAppSettings();
			break;
		case 2:
			Intent browserIntent = new Intent();
			browserIntent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("about:blank");
			browserIntent.setData(uri);
			settingsListener.settings.startActivity(browserIntent);
			break;
		}
		settingsListener.settings.alertDialog.dismiss();
	}
}
