/*
 * Per-tile click handler that removes its captured index from adapter.data and asks the adapter to
 * redraw.
 */
package com.alronia.browser.ui;

import android.view.View;

/**
 * Delete button of a link tile in edit mode. Only the list shown is changed; the database is
 * rewritten from it when Done is tapped.
 */
class HomepageLinkDeleteListener implements View.OnClickListener {
	final HomepageLinkAdapter adapter;
	private final int position;

	HomepageLinkDeleteListener(HomepageLinkAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.data.remove(position);
		// Without this call, the views keep showing the removed item.
		adapter.notifyDataSetChanged();
	}
}
