/*
 * Opens a history entry. It packs the entry's his_content address under the "Web" key of an intent
 * for EvieBrowser and sets that intent with result code 3 on ViewRecord's parent, which must be a
 * Viewpage for the cast to hold. It then dismisses the popup and finishes ViewRecord.
 */
package com.alronia.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

class HistoryOpenListener implements View.OnClickListener {
    final HistoryItemLongClickListener owner;
    private final int position;

    HistoryOpenListener(HistoryItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(owner.adapter.viewRecord, EvieBrowser.class);
        bundle.putString("Web", (String) ((HashMap) owner.adapter.history.get(position)).get("his_content"));
        intent.putExtras(bundle);
        ((Viewpage) owner.adapter.viewRecord.getParent()).setResult(3, intent);
        owner.adapter.viewRecord.popup.dismiss();
        owner.adapter.viewRecord.finish();
    }
}
