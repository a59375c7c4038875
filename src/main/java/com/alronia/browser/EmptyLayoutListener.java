/*
 * Global layout listener tied to a CropActivity; it ignores every layout pass, with no effect.
 */
package com.alronia.browser;

import android.view.ViewTreeObserver;

class EmptyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CropActivity activity;

	EmptyLayoutListener(final CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
	}
}
