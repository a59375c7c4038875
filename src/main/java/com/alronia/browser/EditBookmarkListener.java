package com.alronia.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/*
 * Pop-up item click listener for open bookmark edit activity
 */
class EditBookmarkListener implements View.OnClickListener {

	final BookMarkAdapter owner;
	private final List list;
	private final int position;

	EditBookmarkListener(BookMarkAdapter owner, List list, int position) {
		this.owner = owner;
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		owner.popupWindow.dismiss();
		// Passes the bookmark's title and URL ("context") to BookmarkEdit as webtitle and website.
		owner.intent = new Intent(owner.bookMark, BookmarkEdit.class);
		owner.bundle = new Bundle();
		owner.bundle.putString("webtitle", (String) ((HashMap) list.get(position)).get("title"));
		owner.bundle.putString("website",
				(String) ((HashMap) list.get(position)).get("context"));
		owner.intent.putExtras(owner.bundle);
		// The editor takes over as result sender to the browser, so it starts before this screen
		// finishes; the editor starts Viewpage again when it exits.
		owner.intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		owner.bookMark.startActivity(owner.intent);
		owner.bookMark.finish();
	}
}
