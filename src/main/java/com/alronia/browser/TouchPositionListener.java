/*
 * Saves the touch-down point in the adapter for placing the long-click popup; returning false
 * leaves the event to the click handlers.
 */
package com.alronia.browser;

import android.view.MotionEvent;
import android.view.View;

/*
 * Touch position listener for adjusting the pop-up location
 */
class TouchPositionListener implements View.OnTouchListener {

	final BookMarkAdapter owner;

	TouchPositionListener(BookMarkAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.touchX = event.getX();
			owner.touchY = event.getY();
		}
		return false;
	}
}
