package com.alronia.browser;

import android.os.Bundle;
import android.os.Message;

import com.alronia.browser.security.WebSafetyChecker;

class WebStateCheckRunnable implements Runnable {

	final EvieWebViewClient owner;

	WebStateCheckRunnable(EvieWebViewClient client) {
		owner = client;
	}

	/**
	 * Runs on a worker thread. It reads currentUrl at run time and posts the result to
	 * securityHandler as what 200, key "webstate".
	 */
	public void run() {
		Message m = new Message();
		m.what = 200;
		Bundle b = new Bundle();
		b.putInt("webstate", WebSafetyChecker.getWebState(owner.browser.currentUrl));
		m.setData(b);
		owner.browser.securityHandler.sendMessage(m);
	}

}
