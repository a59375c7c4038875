/*
 * Dismisses the settings activity's shared dialog as the reset-all cancel button, leaving every
 * preference as it was.
 */
package com.alronia.browser;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final SettingsClickListener settingsListener;

	CancelDialogListener(SettingsClickListener settingsListener) {
		this.settingsListener = settingsListener;
	}

	@Override
	public void onClick(View view) {
		settingsListener.settings.dialog.dismiss();
	}
}
