/*
 * Close button handler: sets result code 9 on the background picker and finishes it.
 */
package com.alronia.browser;

import android.view.View;

class WebBgCloseListener implements View.OnClickListener {
	final WebBG webBg;

	WebBgCloseListener(final WebBG webBg) {
		this.webBg = webBg;
	}

	@Override
	public void onClick(View view) {
		webBg.setResult(9);
		webBg.finish();
	}
}
