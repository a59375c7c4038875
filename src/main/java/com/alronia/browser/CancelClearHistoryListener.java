/*
 * Closes the clear-history confirmation without clearing anything, reaching the dialog through the
 * listener that built it.
 */
package com.alronia.browser;

import android.view.View;

class CancelClearHistoryListener implements View.OnClickListener {
	final ClearHistoryClickListener clearListener;

	CancelClearHistoryListener(ClearHistoryClickListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public void onClick(View view) {
		clearListener.viewRecord.dialog.dismiss();
	}
}
