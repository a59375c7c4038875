/*
 * Reloads the owning client's failed URL in its web view when message -2 arrives, and lets every
 * message through.
 */
package com.alronia.browser;

import android.os.Handler;
import android.os.Message;

class ErrorPageReloadHandler implements Handler.Callback {
	final EvieWebViewClient owner;

	ErrorPageReloadHandler(EvieWebViewClient client) {
		owner = client;
	}

	public boolean handleMessage(Message m) {
		// Only what == -2 reloads failedUrl. Returning false also lets the Handler's own
		// handleMessage run.
		switch (m.what) {
		case -2:
			// failedUrl is read when the message is handled, not when it was sent, so the latest
			// failed address is loaded.
			owner.webView.loadUrl(owner.browser.failedUrl);
			break;
		}
		return false;
	}

}
