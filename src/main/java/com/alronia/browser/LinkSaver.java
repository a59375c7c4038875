/*
 * Replaces every stored referral link with the current in-memory list, clearing first and then
 * inserting in list order, so the database keeps the grid order. Each map must hold non-null url,
 * name and source values.
 */
package com.alronia.browser;

import java.util.Map;

class LinkSaver implements Runnable {
    final LinkClickListener linkClick;

    LinkSaver(LinkClickListener linkClickListener) {
        this.linkClick = linkClickListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.linkClick.homepage.browser.database.open();
        this.linkClick.homepage.browser.database.clearReferralLinks();
        int size = this.linkClick.homepage.links.size();
        for (int i = 0; i < size; i++) {
            this.linkClick.homepage.browser.database.insertReferralLink(((String) ((Map) this.linkClick.homepage.links.get(i)).get("url")).toString(), ((String) ((Map) this.linkClick.homepage.links.get(i)).get("name")).toString(), ((String) ((Map) this.linkClick.homepage.links.get(i)).get("source")).toString());
        }
        this.linkClick.homepage.browser.database.close();
    }
}
