/*
 * Static helper that, only for the custom theme, decodes an image and sets it as a view's
 * background; the private constructor blocks instances.
 */
package com.alronia.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alronia.browser.R;

import java.io.File;

/**
 * Paints the user's own background image (theme code 13) behind a screen's root view.
 */
public final class ThemeBackground {

	private ThemeBackground() {
	}

	/**
	 * Does nothing unless the stored theme is 13. The image comes from "custom_path"; an empty
	 * path, or a file that no longer exists, falls back to the bundled sky_day image.
	 */
	public static void applyThemeBackground(Activity activity, View view) {
		// A missing "theme" value reads as 0, so an unset theme never loads an image.
		if (activity.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0) != 13) {
			return;
		}
		String path = activity.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("custom_path", "");
		Bitmap bitmap = null;
		if (!path.equals("") && new File(path).exists()) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		// decodeFile also returns null for a file that is not a decodable image, so that case also
		// falls back to sky_day.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sky_day);
		}
		view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
	}
}
