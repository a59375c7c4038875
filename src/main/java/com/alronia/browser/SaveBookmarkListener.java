package com.alronia.browser;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.alronia.browser.action.BrowserDatabase;

/*
 * Store the bookmark in the database
 * Exit bookmark edit activity
 */
class SaveBookmarkListener implements View.OnClickListener {
	private final String originalTitle;
	final BookmarkEdit editor;

	SaveBookmarkListener(BookmarkEdit editor, String originalTitle) {
		this.editor = editor;
		this.originalTitle = originalTitle;
	}

	@Override
	public void onClick(View view) {
		// A blank or whitespace-only title or URL blocks saving and shows a tip.
		if (editor.titleEdit.getText().toString().trim().equals("")
				|| editor.urlEdit.getText().toString().trim().equals("")) {
			editor.helper.showToast(editor.getResources().getString(R.string.edit_tip));
		} else {
			editor.dbHelper = new BrowserDatabase(editor);
			editor.dbHelper.open();
			// Another bookmark with the same trimmed title rejects the save; the edited one's own
			// title (originalTitle) does not.
			Cursor cursor = editor.dbHelper.queryBookmark(-1, editor.titleEdit.getText()
					.toString().trim());
			if (cursor.moveToFirst() && !cursor.getString(1).equals(originalTitle)) {
				cursor.close();
				editor.dbHelper.close();
				editor.helper.showToast(editor.getResources().getString(R.string.edit_exit));
			} else {
				cursor.close();
				// A successful save closes the database, starts Viewpage anew (handing on the
				// browser's result) and finishes the editor.
				editor.dbHelper.updateBookmark(-1, editor.titleEdit.getText().toString().trim(),
						editor.urlEdit.getText().toString().trim(), originalTitle);
				editor.dbHelper.close();
				editor.startActivity(new Intent(editor, Viewpage.class)
						.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				editor.finish();
			}
		}
	}
}
