/*
 * Acts as the process-wide default handler for uncaught exceptions, and keeps the handler it
 * replaced. For a non-null throwable it starts a CrashSaveThread, waits three seconds and then
 * kills the process. init must run before any crash, because the save thread reads the stored
 * context.
 */
package com.alronia.browser.local;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String crashReportDir = Environment.getExternalStorageDirectory()
			+ "/VieDownload/native/method/crash/EvieCrashReport/";
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * An eager singleton; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();
	Context context;
	private Map extras = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new CrashSaveThread(this).start();
		return true;
	}

	public void init(Context context) {
		this.context = context;
		// Saved before the replacement so that a null throwable can still be passed on to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A null throwable with no saved handler also falls to the else branch and kills the
		// process.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the save thread time to run before the process ends.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("UnCaughtErrorHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
