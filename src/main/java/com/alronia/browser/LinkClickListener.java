/*
 * Handles taps on the link grid. The final position acts as a done button in edit mode and as an
 * add button otherwise, which opens AddLinks with request code 8. Any other position opens that
 * link's url through navigate without recording input history.
 */
package com.alronia.browser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class LinkClickListener implements AdapterView.OnItemClickListener {
    final Homepage homepage;

    LinkClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == this.homepage.links.size() - 1) {
            if (this.homepage.linkEditMode) {
                // The order is saved on a background thread, and the tile's icon and text are
                // switched back to add before edit mode is cleared on the adapter.
                new Thread(new LinkSaver(this)).start();
                this.homepage.addIcon.setBackgroundResource(R.drawable.referal_link_add_btn_style);
                this.homepage.linkText.setText(this.homepage.browser.resources.getString(R.string.text_add));
                this.homepage.linkEditMode = false;
                this.homepage.linkAdapter.setEditMode(this.homepage.linkEditMode);
                return;
            }
            this.homepage.browser.startActivityForResult(new Intent(this.homepage.browser, AddLinks.class), 8);
            return;
        }
        this.homepage.navigate(((String) ((Map) this.homepage.links.get(i)).get("url")).toString(), false);
    }
}
