/*
 * Moves the WebView's find highlight forward to the next match of the current search.
 */
package com.alronia.browser.action;

import android.view.View;

class FindNextListener implements View.OnClickListener{
	final FindInPageDialog owner;
	FindNextListener(FindInPageDialog findInPageDialog) {
		this.owner = findInPageDialog;
	}
	@Override
	public void onClick(View v) {
		owner.webView.findNext(true);
	}
}
