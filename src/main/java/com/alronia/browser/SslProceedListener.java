/*
 * Confirm button of the SSL error dialog: it tells the error handler to proceed with the load
 * despite the certificate error, and then dismisses the dialog.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;

class SslProceedListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final SslErrorHandler handler;
	final EvieWebViewClient owner;

	SslProceedListener(EvieWebViewClient client,SslErrorHandler handler, AlertDialog dialog) {
		owner = client;
		this.handler = handler;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		handler.proceed();
		dialog.dismiss();
	}

}
