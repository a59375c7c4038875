/*
 * Expands or collapses the third list of the record screen and swaps the arrow icon on its button;
 * index 2 of tabLists and of tabButtons must refer to the same section.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Toggles list 2. code_close is shown while the list is expanded and code_open while it is
 * collapsed.
 */
class OlderListToggleListener implements View.OnClickListener {
	final ViewRecord viewRecord;

	OlderListToggleListener(ViewRecord viewRecord) {
		this.viewRecord = viewRecord;
	}

	@Override
	public void onClick(View view) {
		// Only GONE counts as collapsed, so an INVISIBLE list is treated as expanded and gets
		// hidden.
		if (viewRecord.tabLists[2].getVisibility() == View.GONE) {
			viewRecord.tabButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
			viewRecord.tabLists[2].setVisibility(View.VISIBLE);
		} else {
			viewRecord.tabButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
			viewRecord.tabLists[2].setVisibility(View.GONE);
		}
	}
}
