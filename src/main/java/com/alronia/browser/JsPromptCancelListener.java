/*
 * Cancel button of the JavaScript prompt dialog: it cancels the prompt's result, so the page's
 * prompt() returns null, and then dismisses the dialog held in owner.jsPromptDialog.
 */
package com.alronia.browser;

import android.view.View;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements View.OnClickListener {
	private final JsPromptResult result;
	final EvieWebChromeClient owner;

	JsPromptCancelListener(EvieWebChromeClient client, JsPromptResult result) {
		owner = client;
		this.result = result;
	}

	public void onClick(View v) {
		result.cancel();
		owner.jsPromptDialog.dismiss();
	}

}
