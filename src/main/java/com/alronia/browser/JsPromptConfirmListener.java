/*
 * Confirm button of the JavaScript prompt dialog: it returns the typed text, trimmed at both ends,
 * to the page's prompt() ("  abc " becomes "abc"), and then dismisses owner.jsPromptDialog.
 */
package com.alronia.browser;

import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener implements View.OnClickListener {
	private final JsPromptResult result;
	final EvieWebChromeClient owner;
	private final EditText input;

	JsPromptConfirmListener(EvieWebChromeClient client, JsPromptResult result,EditText inputEdit) {
		owner = client;
		this.result = result;
		input = inputEdit;
	}

	public void onClick(View v) {

		result.confirm(input.getText().toString().trim());
		owner.jsPromptDialog.dismiss();
	}

}
