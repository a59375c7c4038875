/*
 * Adds the link at one adapter row to the referral link database, then relabels the holder's
 * action button and refreshes the list. The add-button entry is deleted before the new link is
 * inserted and reinserted after it, so it comes after the new link in insertion order.
 */
package com.alronia.browser;

import android.view.View;

import java.util.Map;

class LinkAddClickListener implements View.OnClickListener {
    final LinksAddAdapter adapter;
    private final int position;

    LinkAddClickListener(LinksAddAdapter linksAddAdapter, int position) {
        this.adapter = linksAddAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.addLinks.linkDb.open();
        // The add entry is found by its localized label, and it is reinserted below with an empty
        // address and its style name.
        this.adapter.addLinks.linkDb.deleteReferralLink(this.adapter.addLinks.resources.getString(R.string.text_add));
        // Each row is a Map whose addr, name and res entries are read as strings.
        this.adapter.addLinks.linkDb.insertReferralLink((String) ((Map) this.adapter.items.get(this.position)).get("addr"), (String) ((Map) this.adapter.items.get(this.position)).get("name"), (String) ((Map) this.adapter.items.get(this.position)).get("res"));
        this.adapter.addLinks.linkDb.insertReferralLink("", this.adapter.addLinks.resources.getString(R.string.text_add), "referal_link_add_btn_style");
        this.adapter.addLinks.linkDb.close();
        this.adapter.holder.actionButton.setText(this.adapter.addLinks.resources.getString(R.string.links_exit));
        this.adapter.holder.actionButton.setBackgroundResource(R.drawable.links_add_btn_click);
        this.adapter.notifyDataSetChanged();
    }
}
