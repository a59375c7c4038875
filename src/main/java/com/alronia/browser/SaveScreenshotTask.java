/*
 * Background task that captures the crop screen as a bitmap and writes it as a PNG under the
 * activity's download path. doInBackground runs saveScreenshot and returns a path, an empty string
 * or an "Error:" message. onPostExecute hands that value to onScreenshotSaved, which dismisses the
 * capture helper shown by ScreenshotListener and then either shows a failure toast or opens the
 * result popup.
 */
package com.alronia.browser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

class SaveScreenshotTask extends AsyncTask {
	final CropActivity activity;

	SaveScreenshotTask(final CropActivity activity) {
		this.activity = activity;
	}

	// Write bitmap into file
	protected String saveScreenshot(String... params) {
		String pathResult = "";

		Bitmap captureBitmap = activity.captureScreen();

		try {
			// Set folders to store the bitmap
			final File captureFolder = new File(activity.downloadPath);
			// The name carries the current time in milliseconds, as ScreenShot_<millis>.png, so
			// each capture gets its own file.
			pathResult = activity.downloadPath + "/"
					+ "ScreenShot_" + new Date().getTime() + ".png";
			final File captureFile = new File(pathResult);

			if (!captureFolder.exists()) {
				captureFolder.mkdirs();
			}

			if (!captureFile.exists()) {
				captureFile.createNewFile();
			}

			final FileOutputStream out = new FileOutputStream(captureFile);
			if (out != null) {

				// Compress screenshot
				captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} else {
				pathResult = "";
			}

		} catch (Exception e) {
			pathResult = "Error:" + e.getLocalizedMessage();
		}

		return pathResult;
	}

	// Show the result when file is stored correctly
	protected void onScreenshotSaved(final String filePath) {
		activity.captureHelper.dismiss();

		// saveScreenshot prefixes any exception text with "Error:", so this test catches failures;
		// an empty path shows nothing.
		if (filePath.contains("Error:")) {
			activity.messageHelper.showToast(activity.getResources().getString(
					R.string.crop_pic_failed));
		} else {
			if (!filePath.equals("")) {
				activity.showResultPopup(filePath);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveScreenshot((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onScreenshotSaved((String) result);
	}
}
