/*
 * Steps the WebView's find highlight back to the previous match; findNext(false) searches
 * backward.
 */
package com.alronia.browser.action;

import android.view.View;

/**
 * 网页内搜索的上一个逻辑
 * 
 */
class FindPreviousListener implements View.OnClickListener {
	final FindInPageDialog owner;

	FindPreviousListener(FindInPageDialog findInPageDialog) {
		this.owner = findInPageDialog;
	}

	@Override
	public void onClick(View view) {
		owner.webView.findNext(false);
	}
}
