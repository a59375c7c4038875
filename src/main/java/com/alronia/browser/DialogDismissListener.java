/*
 * Click listener that only dismisses the AlertDialog passed to its constructor; onClick does not
 * use the browser reference.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	DialogDismissListener(EvieBrowser evieBrowser, AlertDialog alertdialog) {
		browser = evieBrowser;
		dialog = alertdialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final EvieBrowser browser;
	private final AlertDialog dialog;
	
}
