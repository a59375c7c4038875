/*
 * Closes the clear-cache dialog with cancel and clears nothing.
 */
package com.alronia.browser.action;

import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener{

	final ClearCacheDialog dialog;
	
	ClearCacheCancelListener(ClearCacheDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dialog.cancel();
	}

}
