/*
 * Sets a boolean crash flag in the private preferences file named crash, on its own thread, using
 * the context that CrashHandler.init stored.
 */
package com.alronia.browser.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

class CrashSaveThread extends Thread {

	final CrashHandler handler;

	CrashSaveThread(CrashHandler crashHandler) {
		this.handler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		SharedPreferences sharedPreferences = handler.context.getSharedPreferences("crash", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("crash", true);
		// commit blocks until the write completes, unlike apply.
		editor.commit();
		Looper.loop();
	}

}
