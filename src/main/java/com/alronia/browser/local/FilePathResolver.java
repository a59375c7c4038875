/*
 * Turns a content Uri into the value of its MediaStore DATA column by querying through a
 * CursorLoader.
 */
package com.alronia.browser.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FilePathResolver {

	private String path = "";
	private String fileName = "";

	public FilePathResolver() {
	}

	@SuppressLint("NewApi")
	private String queryColumn(Context context, String columnName, Uri uri) {
		Cursor cursor = null;
		String[] projection = { columnName };
		// loadInBackground runs the query on the calling thread, so the call blocks until the
		// cursor returns.
		CursorLoader cursorLoader = new CursorLoader(context, uri, projection, null, null, null);
		cursor = cursorLoader.loadInBackground();
		String result;
		try {
			int columnIndex = cursor.getColumnIndexOrThrow(columnName);
			// The result of moveToFirst is not checked; on an empty cursor getString throws, and
			// finally still closes the cursor.
			cursor.moveToFirst();
			result = cursor.getString(columnIndex);
		} finally {
			cursor.close();
		}
		return result;
	}

	public String getPath() {
		return path;
	}

	public String resolvePath(Uri uri, Context context, int versionFlag) {
		String result;
		switch (versionFlag) {
		// Flags 0, 1 and 2 all run the same query. Any other value returns an empty string without
		// touching the provider.
		case 0: {
			result = queryColumn(context, MediaStore.Images.Media.DATA, uri);
			break;
		}
		case 1: {
			result = queryColumn(context, MediaStore.Images.Media.DATA, uri);
			break;
		}
		case 2: {
			result = queryColumn(context, MediaStore.Images.Media.DATA, uri);
			break;
		}
		default: {
			result = "";
			break;
		}
		}
		return result;
	}

	public String getFileName() {
		return fileName;
	}
}
