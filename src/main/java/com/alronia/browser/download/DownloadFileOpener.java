/*
 * Launches an ACTION_VIEW intent for a file, picking its MIME type from the extension of its name
 * through MimeTypeMap.
 */
package com.alronia.browser.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens finished downloads from the download history.
 */
public class DownloadFileOpener {
	private Context context;

	public DownloadFileOpener(Context context) {
		this.context = context;
	}

	/**
	 * Hands the file to a viewer for the MIME type of its extension; an unknown extension is sent
	 * as any type so the system offers every viewer.
	 */
	public void openFile(File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		// Throws ActivityNotFoundException when no activity handles the intent.
		context.startActivity(intent);
	}
}
