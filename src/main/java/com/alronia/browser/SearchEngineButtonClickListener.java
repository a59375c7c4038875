/*
 * Toolbar click listener that opens the browser's search-engine popup; the home page opens the
 * same popup from its own search bar.
 */
package com.alronia.browser;

import android.view.View;

class SearchEngineButtonClickListener implements View.OnClickListener {
	SearchEngineButtonClickListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onClick(View v) {
		 // Passes the shared static toolBar, not the clicked view, to showSearchEnginePopup.
		 browser.showSearchEnginePopup(EvieBrowser.toolBar);
	}

	final EvieBrowser browser;
}
