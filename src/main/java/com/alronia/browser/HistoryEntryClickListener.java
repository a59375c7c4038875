/*
 * Click listener for one row of the history list, bound to that row's position in the adapter's
 * history data.
 */
package com.alronia.browser;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * Returns the entry's URL under "Web" with result code 2, then closes the history screen.
 */
class HistoryEntryClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	private final int position;

	HistoryEntryClickListener(HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		// position must still index the history list, and its item must be a HashMap, or the get
		// or the cast throws.
		bundle.putString("Web", (String) ((HashMap) adapter.history.get(position))
				.get("his_content"));
		// putExtras merges into viewRecord's existing intent, so an earlier "Web" value is
		// replaced. The result is then set on the parent Viewpage, not on viewRecord.
		adapter.viewRecord.intent.putExtras(bundle);
		((Viewpage) adapter.viewRecord.getParent()).setResult(2, adapter.viewRecord.intent);
		adapter.viewRecord.finish();
	}
}
