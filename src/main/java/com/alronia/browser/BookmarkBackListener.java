/*
 * Back button handler for the bookmark editor: it starts Viewpage again, passing on the editor's
 * result target, then finishes the editor.
 */
package com.alronia.browser;

import android.content.Intent;
import android.view.View;

/*
 * Click back button for back and exit
 */
class BookmarkBackListener implements View.OnClickListener {
	final BookmarkEdit editor;

	BookmarkBackListener(BookmarkEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.startActivity(new Intent(editor, Viewpage.class)
				.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		editor.finish();
	}
}
