/*
 * Click handler that shows or hides viewRecord.tabLists[1] and swaps the end drawable of
 * tabButtons[1] to match, reading GONE as the collapsed state.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Toggles list 1. code_close is shown while the list is expanded and code_open while it is
 * collapsed.
 */
class YesterdayListToggleListener implements View.OnClickListener {
	final ViewRecord viewRecord;

	YesterdayListToggleListener(ViewRecord viewRecord) {
		this.viewRecord = viewRecord;
	}

	@Override
	public void onClick(View view) {
		if (viewRecord.tabLists[1].getVisibility() == View.GONE) {
			// Only the right-side drawable is set, and the zeros clear the left, top and bottom
			// drawables.
			viewRecord.tabButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
			viewRecord.tabLists[1].setVisibility(View.VISIBLE);
		} else {
			viewRecord.tabButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
			viewRecord.tabLists[1].setVisibility(View.GONE);
		}
	}
}
