package com.alronia.browser;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	SearchButtonClickListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onClick(View v) {
		// Submits only when the trimmed field text equals the "search" label. Any other text
		// closes the search panel instead.
		if (browser.searchField.getText().toString().trim().equals(
				browser.resources.getString(R.string.search))) {
			browser.submitSearch();
		} else {
			// Restores the normal bar: the main layout, security icon and search button are shown,
			// and the search widgets are hidden.
			browser.mainLayout.setVisibility(View.VISIBLE);
			browser.searchPanel.setVisibility(View.GONE);
			browser.engineButton.setVisibility(View.GONE);
			browser.securityIcon.setVisibility(View.VISIBLE);
			browser.searchButton.setVisibility(View.VISIBLE);
			browser.searchField.setVisibility(View.GONE);
		}
	}

	final EvieBrowser browser;
}
