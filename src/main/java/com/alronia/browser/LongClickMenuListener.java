/*
 * Long-click handler for a bookmark row: it builds the popup menu for this position and drops it
 * down from the row, offset by the last touch point.
 */
package com.alronia.browser;

import android.view.View;

/*
 * Long-click listener
 * The function is for showing popup list menu
 */
class LongClickMenuListener implements View.OnLongClickListener {

	final BookMarkAdapter owner;
	private final int position;

	LongClickMenuListener(BookMarkAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.showPopup(position, owner.bookMark.bookmarks);
		owner.popupWindow.showAsDropDown(view, (int) owner.touchX, -(int) owner.touchY);

		return false;
	}
}
