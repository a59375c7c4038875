/*
 * A long press on any link except the final add tile, and only in portrait orientation, puts the
 * grid into edit mode and turns the final tile into a done button. It returns false, leaving the
 * long press unconsumed.
 */
package com.alronia.browser;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LinkLongClickListener implements AdapterView.OnItemLongClickListener {
    final Homepage homepage;

    LinkLongClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.homepage.browser.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && i != this.homepage.links.size() - 1) {
            this.homepage.linkEditMode = true;
            this.homepage.linkAdapter.setEditMode(this.homepage.linkEditMode);
            // The final tile's icon and label views are obtained through the adapter with a null
            // convert view and kept on Homepage, so LinkClickListener can switch them back when
            // editing ends.
            this.homepage.addIcon = (TextView) this.homepage.linkAdapter.getView(this.homepage.links.size() - 1, null, this.homepage.linkGrid).findViewById(R.id.homepage_link_item_icon);
            this.homepage.linkText = (TextView) this.homepage.linkAdapter.getView(this.homepage.links.size() - 1, null, this.homepage.linkGrid).findViewById(R.id.homepage_link_text);
            this.homepage.addIcon.setBackgroundResource(R.drawable.links_manage_done_btn_style);
            this.homepage.linkText.setText(this.homepage.browser.resources.getString(R.string.done));
        }
        return false;
    }
}
