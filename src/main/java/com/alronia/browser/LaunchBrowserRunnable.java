/*
 * Starts EvieBrowser with the launching intent's data URI as "systemuri", null when there is none,
 * and noTrafficStats as "REBOOT". It then finishes the launching activity so that activity leaves
 * the back stack.
 */
package com.alronia.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

class LaunchBrowserRunnable implements Runnable {
	final StartActivity activity;

	LaunchBrowserRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, EvieBrowser.class);
		Uri intentUri = activity.getIntent().getData();
		Bundle bundle = new Bundle();
		bundle.putBoolean("REBOOT", StartActivity.noTrafficStats);
		if (intentUri != null) {
			bundle.putString("systemuri", intentUri.toString());
		} else {
			bundle.putString("systemuri", null);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}
}
