/*
 * Copies the clicked history entry into the adapter's search field. If the adapter was built
 * without a field, the click does nothing.
 */
package com.alronia.browser.ui;

import android.view.View;

class InputHistoryClickListener implements View.OnClickListener{
	final InputHistoryAdapter adapter;
	private final int position;
	
	InputHistoryClickListener(InputHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.searchField != null) {
			adapter.searchField.setText(adapter.items.get(position).toString());
		}
	}

}
