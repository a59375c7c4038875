/*
 * Cancel button of the crop screen, which works in two steps: one press drops the current crop
 * area, and a press with no area closes the activity.
 */
package com.alronia.browser;

import android.view.View;

class CropCancelListener implements View.OnClickListener {
	final CropActivity activity;

	CropCancelListener(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Finishes only when no crop area exists; otherwise the crop is cleared and the activity
		// stays.
		if (!activity.captureView.hasCropArea()) {
			activity.finish();
		} else {
			activity.captureView.clearCrop();
		}
	}
}
