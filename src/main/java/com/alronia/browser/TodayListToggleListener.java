/*
 * Click handler that shows or hides viewRecord.tabLists[0] and swaps the end drawable of
 * tabButtons[0] to match, reading GONE as the collapsed state.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Toggles list 0. code_close is shown while the list is expanded and code_open while it is
 * collapsed.
 */
class TodayListToggleListener implements View.OnClickListener {
	final ViewRecord viewRecord;

	TodayListToggleListener(ViewRecord viewRecord) {
		this.viewRecord = viewRecord;
	}

	@Override
	public void onClick(View view) {
		if (viewRecord.tabLists[0].getVisibility() == View.GONE) {
			// Only the right-side drawable is set, and the zeros clear the left, top and bottom
			// drawables.
			viewRecord.tabButtons[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
			viewRecord.tabLists[0].setVisibility(View.VISIBLE);
		} else {
			viewRecord.tabButtons[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
			viewRecord.tabLists[0].setVisibility(View.GONE);
		}
	}
}
