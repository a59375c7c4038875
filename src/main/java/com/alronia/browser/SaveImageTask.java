/*
 * Downloads an image in the background. doInBackground copies the URL's stream into a
 * time-prefixed file in the configured download folder. onPostExecute then runs on the UI thread
 * and shows either the popup or a failure toast. longPressImageUrl is read when the background
 * work starts, not when the task is created.
 */
package com.alronia.browser;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;

/**
 * Saves the long-pressed image (its address is in browser.longPressImageUrl) into the download
 * folder, then shows the saved-picture popup.
 */
class SaveImageTask extends AsyncTask<String, Void, String> {
	final EvieBrowser browser;

	SaveImageTask(EvieBrowser browser) {
		this.browser = browser;
	}

	/**
	 * Returns the saved file's path, or null when the image could not be fetched or written.
	 */
	@Override
	protected String doInBackground(String... params) {
		String url = browser.longPressImageUrl;
		String folder = browser.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("download_path",
				browser.defaultDownloadPath);
		// A millisecond prefix keeps repeated saves of one image apart, and guessFileName supplies
		// the rest of the name from the URL.
		File file = new File(folder, new Date().getTime() + "_" + URLUtil.guessFileName(url, null, null));
		try {
			new File(folder).mkdirs();
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// Any failure removes the partial file, so no truncated image is left in the folder.
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null) {
			browser.showSavePicturePopup(path);
		} else {
			browser.toaster.showToast(browser.resources.getString(R.string.crop_pic_failed));
		}
	}
}
