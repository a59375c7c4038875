/*
 * Cancel button of the mobile-network download prompt. It dismisses whatever dialog
 * browser.alertDialog holds when the button is clicked.
 */
package com.alronia.browser;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
	DownloadCancelListener(DownloadStartListener downloadStartListener) {
		dsl = downloadStartListener;
	}

	@Override
	public void onClick(View v) {
		dsl.browser.alertDialog.dismiss();
	}

	final DownloadStartListener dsl;
}
