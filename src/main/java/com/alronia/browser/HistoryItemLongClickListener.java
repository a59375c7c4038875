/*
 * On long press, shows a popup with remove and open buttons for one row, at the point recorded by
 * HistoryItemTouchListener.
 */
package com.alronia.browser;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

class HistoryItemLongClickListener implements View.OnLongClickListener {
	final HistoryAdapter adapter;
	private final int position;

	HistoryItemLongClickListener(HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		View container = adapter.viewRecord.getLayoutInflater().inflate(R.layout.pop_his_item, null, false);
		adapter.viewRecord.removeButton = (Button) container.findViewById(R.id.remove_item);
		adapter.viewRecord.openButton = (Button) container.findViewById(R.id.open_item_service);
		adapter.viewRecord.popup = new PopupWindow(container,
				adapter.viewRecord.dpToPx(100.0F),
				LayoutParams.WRAP_CONTENT, true);
		// The transparent background and the outside-touchable flag let a tap outside close the
		// focusable popup.
		adapter.viewRecord.popup.setBackgroundDrawable(new ColorDrawable(0));
		adapter.viewRecord.popup.setOutsideTouchable(true);
		// Show the popup where the item was touched
		adapter.viewRecord.popup.showAsDropDown(view,
				(int) adapter.touchX, -(int) adapter.touchY);
		adapter.viewRecord.removeButton
		.setText(adapter.viewRecord.getResources().getString(
				R.string.download_del));
		adapter.viewRecord.removeButton.setOnClickListener(new HistoryRemoveListener(this, position));
		adapter.viewRecord.openButton.setText(adapter.viewRecord.getResources()
				.getString(R.string.window_open));
		adapter.viewRecord.openButton.setOnClickListener(new HistoryOpenListener(this, position));
		return true;
	}
}
