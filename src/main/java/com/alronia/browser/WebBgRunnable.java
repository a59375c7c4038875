/*
 * Runnable that shows the background picker's first-start tip when run.
 */
package com.alronia.browser;

class WebBgRunnable implements Runnable {
	final WebBG webBg;

	WebBgRunnable(final WebBG webBg) {
		this.webBg = webBg;
	}

	@Override
	public void run() {
		webBg.showFirstStartTip();
	}
}
