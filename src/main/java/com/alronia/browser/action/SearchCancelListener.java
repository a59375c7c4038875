/*
 * Closes the keyword dialog without searching, leaving the page and any earlier highlights
 * unchanged.
 */
package com.alronia.browser.action;

import android.view.View;

class SearchCancelListener implements View.OnClickListener {
	final FindInPageDialog owner;

	SearchCancelListener(FindInPageDialog findInPageDialog) {
		this.owner = findInPageDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
