/*
 * On confirm, shows the empty placeholder, clears history on a new thread and dismisses the
 * dialog.
 */
package com.alronia.browser;

import android.view.View;

class ConfirmClearHistoryListener implements View.OnClickListener {
	final ClearHistoryClickListener clearListener;

	ConfirmClearHistoryListener(ClearHistoryClickListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public void onClick(View view) {
		// The views switch first, so the screen looks empty without waiting for the store.
		clearListener.viewRecord.codeLayout.setVisibility(View.GONE);
		clearListener.viewRecord.emptyLayout.setVisibility(View.VISIBLE);

		new Thread(new ClearHistoryRunnable(this)).start();
		clearListener.viewRecord.dialog.dismiss();
	}
}
