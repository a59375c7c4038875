/*
 * Popup menu action that opens a bookmark: it puts the row's "context" value under "Web", sets
 * result 3 on the parent Viewpage, dismisses the popup and finishes the bookmark screen.
 */
package com.alronia.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/*
 * Open the bookmark's web link in the browser
 * Pop-up item clicker
 */
class OpenBookmarkListener implements View.OnClickListener {
	final BookMarkAdapter owner;
	private final List list;
	private final int position;

	OpenBookmarkListener(BookMarkAdapter owner, List list, int position) {
		this.owner = owner;
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		final Bundle bundle = new Bundle();
		// Only the extras matter here; this intent is handed back as a result rather than started.
		final Intent intent = new Intent(owner.bookMark, EvieBrowser.class);
		bundle.putString("Web", (String) ((HashMap) list.get(position)).get("context"));
		intent.putExtras(bundle);
		((Viewpage) owner.bookMark.getParent()).setResult(3, intent);
		owner.popupWindow.dismiss();
		owner.bookMark.finish();
	}
}
