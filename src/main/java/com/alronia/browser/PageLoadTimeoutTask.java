package com.alronia.browser;

import java.util.TimerTask;

class PageLoadTimeoutTask extends TimerTask {
	final EvieWebViewClient owner;

	PageLoadTimeoutTask(EvieWebViewClient client) {
		super();
		owner = client;
	}

	public void run() {
		// Runs on the Timer thread. Only a page still under 100 percent is handed to stopLoadingHandler as
		// message 1.
		if(owner.webView.getProgress() < 100){
			owner.browser.pendingWebView = owner.webView;
			owner.browser.stopLoadingHandler.sendEmptyMessage(1);
			owner.browser.loadTimeoutTimer.cancel();
			owner.browser.loadTimeoutTimer.purge();
		}
	}
	
}
