/*
 * Closes the find-in-page bar by clearing the page's match highlights and then dismissing the
 * owner's result popup.
 */
package com.alronia.browser.action;

import android.view.View;

class FindDismissListener implements View.OnClickListener {
	final FindInPageDialog owner;

	FindDismissListener(FindInPageDialog findInPageDialog) {
		this.owner = findInPageDialog;
	}

	@Override
	public void onClick(View v) {
		owner.webView.clearMatches();
		owner.popupWindow.dismiss();
	}
}
