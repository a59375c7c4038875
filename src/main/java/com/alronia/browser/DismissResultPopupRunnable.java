/*
 * Holds only the CropActivity and reads resultPopup only when run, so it dismisses whichever popup
 * is stored at that moment.
 */
package com.alronia.browser;

/**
 * Closes the activity's result popup whenever this runnable is run.
 */
class DismissResultPopupRunnable implements Runnable {
	final CropActivity activity;

	DismissResultPopupRunnable(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resultPopup.dismiss();
	}
}
