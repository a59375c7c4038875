package com.alronia.browser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records touch coordinates on the chooser for placing the delete popup.
 */
class FileItemTouchListener implements View.OnTouchListener{
	
	final FileListAdapter adapter;
	
	FileItemTouchListener(FileListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Remember where the touch started so the delete popup can be placed there
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			adapter.chooser.touchX = event.getX();
			adapter.chooser.touchY = event.getY();
			break;
		}
		// Returning false leaves the event to the row's click handlers.
		return false;
	}

}
