/*
 * Installs CrashHandler at process start using the application context, which outlives every
 * activity.
 */
package com.alronia.browser.local;

import android.app.Application;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

}
