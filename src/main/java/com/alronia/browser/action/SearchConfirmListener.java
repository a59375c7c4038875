/*
 * Starts a search when the trimmed keyword is non-empty: it closes the dialog, highlights all
 * matches, then opens the result bar.
 */
package com.alronia.browser.action;

import android.view.View;

class SearchConfirmListener implements View.OnClickListener {
	final FindInPageDialog owner;

	SearchConfirmListener(FindInPageDialog findInPageDialog) {
		this.owner = findInPageDialog;
	}

	@Override
	public void onClick(View v) {
		// Blank or whitespace-only input does nothing and leaves the dialog open.
		if (!owner.keywordEdit.getText().toString().trim().equals("")
				&& owner.keywordEdit.getText().toString().trim() != null) {
			owner.dialog.dismiss();
			owner.webView.findAll(owner.keywordEdit.getText().toString().trim());
			owner.showResultBar();
		}
	}
}
