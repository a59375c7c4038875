/*
 * Deletes a history entry by its his_content address from the database, then drops it from the
 * adapter's list and refreshes the list.
 */
package com.alronia.browser;

import android.view.View;

import java.util.HashMap;

class HistoryRemoveListener implements View.OnClickListener {
    final HistoryItemLongClickListener owner;
    private final int position;

    HistoryRemoveListener(HistoryItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        owner.adapter.viewRecord.historyManager.open();
        owner.adapter.viewRecord.historyManager.deleteHistory((String) ((HashMap) owner.adapter.history.get(
                position)).get("his_content"));
        owner.adapter.viewRecord.historyManager.close();
        // The address is read from position before this removal; in the reverse order it would
        // read the next entry.
        owner.adapter.history.remove(position);
        owner.adapter.notifyDataSetChanged();
        owner.adapter.viewRecord.popup.dismiss();
    }
}
