/*
 * Click handler for one bookmark row. In check mode it toggles the row's checkbox, keeps the
 * shared selection list in step with it and shows the selected count in the title. Otherwise it
 * puts the row's "context" value under "Web" in the intent, sets result 2 on the parent Viewpage
 * and finishes the bookmark screen.
 */
package com.alronia.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/*
 * Click bookmark to pass website into browser and activity finish itself
 * In check mode the click toggles the checkBox selection
 */
class BookmarkCheckListener implements View.OnClickListener {

	final BookMarkAdapter owner;
	private final CheckBox checkBox;
	private final int position;
	private final Intent intent;

	BookmarkCheckListener(BookMarkAdapter owner, CheckBox checkBox, int position, Intent intent) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.position = position;
		this.intent = intent;
	}

	@Override
	public void onClick(View view) {
		if (owner.bookMark.checkMode) {
			if ((checkBox.isChecked())) {
				checkBox.setChecked(false);
				// Removal uses the same map taken from bookmarks at this position, so the entry
				// added on check is the one removed.
				owner.bookMark.selectedItems.remove(owner.bookMark.bookmarks.get(position));
			} else {
				checkBox.setChecked(true);
				owner.bookMark.selectedItems.add(owner.bookMark.bookmarks
						.get(position));
			}
			owner.titleView.setText("已勾选" + owner.bookMark.selectedItems.size() + "项");
		} else {
			final Bundle bundle = new Bundle();
			bundle.putString("Web",
					owner.bookMark.bookmarks.get(position)
							.get("context"));
			intent.putExtras(bundle);
			((Viewpage) owner.bookMark.getParent()).setResult(2, intent);
			owner.bookMark.finish();
		}
	}
}
