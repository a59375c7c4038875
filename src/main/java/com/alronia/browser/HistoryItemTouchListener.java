/*
 * Stores where a press lands in a history row for the long-click popup.
 */
package com.alronia.browser;

import android.view.MotionEvent;
import android.view.View;

class HistoryItemTouchListener implements View.OnTouchListener {
	final HistoryAdapter adapter;

	HistoryItemTouchListener(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.touchX = event.getX();
			adapter.touchY = event.getY();
		}
		// Returning false leaves the event unconsumed, so click and long-click still fire.
		return false;
	}
}
