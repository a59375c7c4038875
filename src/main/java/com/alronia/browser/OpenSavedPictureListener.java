package com.alronia.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * The "view" button of a saved-picture popup: opens the PNG in an image viewer.
 */
class OpenSavedPictureListener implements View.OnClickListener {
	final Activity activity;
	private final String path;

	OpenSavedPictureListener(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uri.fromFile builds a file URI from the stored path, so the file must still exist when
		// the viewer opens it.
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no viewer installed: the popup simply stays
		}
	}
}
