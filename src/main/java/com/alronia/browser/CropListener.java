package com.alronia.browser;

import android.view.View;

/**
 * A click starts crop selection; CropCancelListener later finishes or clears it.
 */
class CropListener implements View.OnClickListener {
	final CropActivity activity;

	CropListener(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.captureView.startCrop();
	}
}
