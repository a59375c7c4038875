/*
 * Shows a small popup with a single delete button when a file row is long-pressed. The popup is
 * stored on the chooser so FileDeleteListener can dismiss it. It is placed using the touch point
 * that FileItemTouchListener records on ACTION_DOWN.
 */
package com.alronia.browser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

class FileItemLongClickListener implements View.OnLongClickListener {
	
	final FileListAdapter adapter;
	private final int position;
	
	FileItemLongClickListener(FileListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		Button delete = new Button(adapter.chooser);
		delete.setText(adapter.chooser.getResources().getString(R.string.download_del));
		delete.setBackgroundColor(Color.BLACK);
		delete.setAlpha(0.8f);
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(16);
		// The popup is 80 by 40 dp, converted to pixels for the screen density.
		adapter.chooser.popup = new PopupWindow(delete, adapter.chooser.themeHelper.dpToPx(80), adapter.chooser.themeHelper.dpToPx(40));
		// Focusable and outside-touchable with a transparent background lets a touch outside the
		// popup close it.
		adapter.chooser.popup.setFocusable(true);
		adapter.chooser.popup.setOutsideTouchable(true);
		adapter.chooser.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		adapter.chooser.popup.update();
		delete.setOnClickListener(new FileDeleteListener(this, position));
		// Offsets are measured from the row's bottom-left corner. For example, a press at (120,
		// 30) places the popup 120 px right of the row's left edge and 30 px above its bottom
		// edge.
		adapter.chooser.popup.showAsDropDown(view, (int)adapter.chooser.touchX, -(int)adapter.chooser.touchY);
		// Consumed, so lifting the finger doesn't also click (open) the row.
		return true;
	}

}
