package com.alronia.browser;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	SearchButtonClickListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onClick(View v) {
		// Submits only when the trimmed button label equals the "search" label. Any other text
		// closes the search panel instead.
		if (browser.searchButton.getText().toString().trim().equals(
				browser.resources.getString(R.string.search))) {
			browser.submitSearch();
		} else {
			// Restores the normal bar: the main layout, security icon and tool button are shown,
			// and the search widgets are hidden.
			browser.mainLayout.setVisibility(View.VISIBLE);
			browser.editLayout.setVisibility(View.GONE);
			browser.searchEngineButton.setVisibility(View.GONE);
			browser.webIcon.setVisibility(View.VISIBLE);
			browser.toolButton.setVisibility(View.VISIBLE);
			browser.searchButton.setVisibility(View.GONE);
		}
	}

	final EvieBrowser browser;
}
