/*
 * Dismisses the first-use tip popup and stores first_used as false in the "webbg" preferences;
 * commit writes synchronously before the click returns.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class WebBgDismissListener implements View.OnClickListener {
	final WebBG webBg;

	WebBgDismissListener(final WebBG webBg) {
		this.webBg = webBg;
	}

	@Override
	public void onClick(View view) {
		webBg.tipPopup.dismiss();
		final SharedPreferences webBgRecord = webBg.getSharedPreferences("webbg", Context.MODE_PRIVATE);
		webBgRecord.edit().putBoolean("first_used", false).commit();
	}
}
