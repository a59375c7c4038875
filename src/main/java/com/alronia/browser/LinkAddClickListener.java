package com.alronia.browser;

import android.view.View;

import java.util.Map;

class LinkAddClickListener implements View.OnClickListener {
    final LinksAddAdapter adapter;
    private final int position;

    LinkAddClickListener(LinksAddAdapter linksAddAdapter, int i) {
        this.adapter = linksAddAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The add entry is deleted and reinserted after the new link so it stays last; the
        // database is opened and closed around all the writes.
        this.adapter.links.linkDb.open();
        this.adapter.links.linkDb.deleteReferralLink(this.adapter.links.resources.getString(R.string.text_add));
        this.adapter.links.linkDb.insertReferralLink((String) ((Map) this.adapter.items.get(this.position)).get("addr"), (String) ((Map) this.adapter.items.get(this.position)).get("name"), (String) ((Map) this.adapter.items.get(this.position)).get("res"));
        this.adapter.links.linkDb.insertReferralLink("", this.adapter.links.resources.getString(R.string.text_add), "referal_link_add_btn_style");
        this.adapter.links.linkDb.close();
        // Marks the holder's button as added, then refreshes the list.
        this.adapter.holder.actionButton.setText(this.adapter.links.resources.getString(R.string.links_exit));
        this.adapter.holder.actionButton.setBackgroundResource(R.drawable.links_add_btn_click);
        this.adapter.notifyDataSetChanged();
    }
}
