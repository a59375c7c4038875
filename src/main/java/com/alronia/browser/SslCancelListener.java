/*
 * Cancel button of the SSL error dialog: it stops the load in the owner's WebView, pauses that
 * WebView, and dismisses the dialog.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.view.View;

class SslCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final EvieWebViewClient owner;

	SslCancelListener(EvieWebViewClient client, AlertDialog dialog) {
		owner = client;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		owner.webView.stopLoading();
		owner.webView.onPause();
		dialog.dismiss();
	}
}
