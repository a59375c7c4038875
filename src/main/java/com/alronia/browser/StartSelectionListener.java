/*
 * Handles the popup entry that starts multi-select on the bookmark list. It closes the popup,
 * turns on owner.bookMark.checkMode with an empty selectedItems and a visible selection bar, and
 * then replaces the list adapter so the rows rebind.
 */
package com.alronia.browser;

import android.view.View;

import java.util.List;

/*
 * Switch the list into check mode for selecting items
 * Pop-up item clicker
 */
class StartSelectionListener implements View.OnClickListener {
	final BookMarkAdapter owner;
	private final List list;

	StartSelectionListener(BookMarkAdapter owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		owner.popupWindow.dismiss();

		// Later row taps toggle selection instead of opening bookmarks.
		owner.bookMark.checkMode = true;

		// for select function
		owner.bookMark.selectedItems.clear();
		owner.bookMark.selectionBar.setVisibility(View.VISIBLE);
		// Marks each row index with 0 in the current adapter's visibilityMap before that adapter
		// is replaced.
		for (int i = 0; i < list.size(); i++) {
			owner.bookMark.adapter.visibilityMap.put(i, View.VISIBLE);
		}

		// A fresh adapter is set so every row binds again in check mode.
		owner.bookMark.adapter = new BookMarkAdapter(owner.bookMark, owner.context, owner.titleView);
		// The new instance takes effect only through setAdapter on listView; assigning the field
		// alone leaves the old rows bound.
		owner.bookMark.listView.setAdapter(owner.bookMark.adapter);
	}
}
