package com.alronia.browser;

/**
 * Closes the activity's result popup whenever this runnable is run.
 */
class DismissProgressRunnable implements Runnable {
	final CropActivity activity;

	DismissProgressRunnable(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resultPopup.dismiss();
	}
}
