/*
 * Cancel button of the close-tabs dialog; it reads closeDialog only when clicked, so it dismisses
 * the dialog stored last.
 */
package com.alronia.browser;

import android.view.View;

class CloseTabsCancelClickListener  implements View.OnClickListener {
	CloseTabsCancelClickListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onClick(View v) {
		// Closes closeDialog without changing any tab.
		browser.closeDialog.dismiss();
	}

	final EvieBrowser browser;
}
