/*
 * Dismisses the given dialog and copies the browser's currentUrl into ignoredUrl, so the choice is
 * tied to the page shown at click time.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissResetListener implements View.OnClickListener {
	DialogDismissResetListener(EvieBrowser evieBrowser, AlertDialog alertdialog) {
		browser = evieBrowser;
		dialog = alertdialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		browser.ignoredUrl = browser.currentUrl;
	}
	
	final EvieBrowser browser;
	private final AlertDialog dialog;
}
