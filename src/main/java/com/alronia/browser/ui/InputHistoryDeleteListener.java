/*
 * Deletes every stored row with the clicked title, since id -1 selects by title, then removes only
 * the entry at the bound position from items and refreshes the list.
 */
package com.alronia.browser.ui;

import android.view.View;

class InputHistoryDeleteListener implements View.OnClickListener{
	private final int position;
	final InputHistoryAdapter adapter;
	
	InputHistoryDeleteListener(InputHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.database.open();
		adapter.database.deleteInputHistory(-1, adapter.items.get(position).toString());
		adapter.database.close();
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}

}
