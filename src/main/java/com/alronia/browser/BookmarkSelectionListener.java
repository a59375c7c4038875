/*
 * Handles both buttons of BookMark's selection bar. It deletes only for the delete button, and for
 * either button it resets check mode, the selection, the bar and the count title in the same way.
 */
package com.alronia.browser;

import android.view.View;

import java.util.HashMap;

/*
 * Selection bar of the bookmark page: delete removes the checked bookmarks, and both buttons
 * leave check mode
 */
class BookmarkSelectionListener implements View.OnClickListener {
	final BookMark bookMark;

	BookmarkSelectionListener(BookMark bookMark) {
		this.bookMark = bookMark;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bookmark_delete) {
			// Id -1 makes deleteBookmark match by title.
			bookMark.database.open();
			for (HashMap<String, String> item : bookMark.selectedItems) {
				bookMark.database.deleteBookmark(-1, item.get("title"));
			}
			bookMark.database.close();
			// The in-memory list is trimmed after the database, so the rebuilt adapter shows only
			// the remaining rows.
			bookMark.bookmarks.removeAll(bookMark.selectedItems);
		}
		bookMark.checkMode = false;
		// The selection is cleared after removeAll, which needs the selected maps.
		bookMark.selectedItems.clear();
		bookMark.selectionBar.setVisibility(View.GONE);
		bookMark.titleView.setText(bookMark.resources.getString(R.string.download_not_select));
		// A fresh adapter rebinds every row without checkboxes.
		bookMark.adapter = new BookMarkAdapter(bookMark, bookMark, bookMark.titleView);
		bookMark.listView.setAdapter(bookMark.adapter);
	}
}
