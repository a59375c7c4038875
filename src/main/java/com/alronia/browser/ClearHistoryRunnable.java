/*
 * Runs on the thread started by ConfirmClearHistoryListener, calling open, clearHistories and
 * close on the history manager, in that order.
 */
package com.alronia.browser;

class ClearHistoryRunnable implements Runnable {
	final ConfirmClearHistoryListener confirmListener;

	ClearHistoryRunnable(ConfirmClearHistoryListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
		confirmListener.clearListener.viewRecord.historyManager.open();
		confirmListener.clearListener.viewRecord.historyManager.clearHistories();
		confirmListener.clearListener.viewRecord.historyManager.close();
	}
}
