/*
 * Moves a dragged link from position i to i2 in the in-memory list by adjacent swaps; for
 * [A,B,C,D] with i=0 and i2=2 the result is [B,C,A,D]. The database is written only when
 * LinkClickListener ends edit mode.
 */
package com.alronia.browser;

import com.nativ.OnItemChangeListener;

import java.util.Collections;
import java.util.Map;

class LinkMoveListener implements OnItemChangeListener {
    final Homepage homepage;

    LinkMoveListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // com.nativ.OnItemChangeListener
    public void onItemChange(int i, int i2) {
        Map map = (Map) this.homepage.links.get(i);
        if (i < i2) {
            while (i < i2) {
                Collections.swap(this.homepage.links, i, i + 1);
                i++;
            }
        } else if (i > i2) {
            int i3 = i;
            for (int i4 = i - 1; i4 >= i2; i4--) {
                Collections.swap(this.homepage.links, i3, i4);
                i3 = i4;
            }
        }
        this.homepage.links.set(i2, map);
        this.homepage.linkAdapter.notifyDataSetChanged();
    }
}
