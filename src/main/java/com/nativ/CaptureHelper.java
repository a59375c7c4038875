/*
 * Shows and removes a non-focusable popup holding only a progress bar, centred in the window of
 * the anchor view. show and dismiss share the popup field, and dismiss clears it, so calling
 * dismiss again does nothing.
 */
package com.nativ;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * Busy overlay: a spinning progress bar shown over a view while a capture is being saved.
 */
public class CaptureHelper {

	private final Activity activity;
	private PopupWindow popup;

	public CaptureHelper(Activity activity) {
		this.activity = activity;
	}

	public void show(View anchor) {
		popup = new PopupWindow(new ProgressBar(activity), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Safe to call when the overlay is not showing.
	 */
	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = null;
	}
}
