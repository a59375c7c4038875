/*
 * Posts itself on a Handler bound to the constructing thread's looper. onActivity removes the
 * pending post and schedules a fresh one, which restarts the countdown, and shutdown removes the
 * post so finish never runs.
 */
package com.zxing.capture;

import android.app.Activity;
import android.os.Handler;

/**
 * Finishes the scanner after five minutes without a scan, so the camera is not left running.
 */
public final class InactivityTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
