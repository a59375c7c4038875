/*
 * Screenshot button handler: it shows a capture helper over the image view, then starts
 * SaveScreenshotTask, which dismisses that helper when saving ends.
 */
package com.alronia.browser;

import android.view.View;

import com.nativ.CaptureHelper;

class ScreenshotListener implements View.OnClickListener {

	final CropActivity activity;

	ScreenshotListener(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.captureHelper = new CaptureHelper(activity);
		activity.captureHelper.show(activity.imageView);
		new SaveScreenshotTask(activity).execute(new String[0]);
	}
}
