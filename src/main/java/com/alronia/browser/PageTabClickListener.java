/*
 * Switches Viewpage's pager to the page index fixed at construction, so each tab gets its own
 * listener instance.
 */
package com.alronia.browser;

import android.view.View;

public class PageTabClickListener implements View.OnClickListener {
    final Viewpage owner;
    private int pageIndex;

    public PageTabClickListener(Viewpage viewpage, int i) {
        owner = viewpage;
        pageIndex = 0;
        pageIndex = i;
    }

    public void onClick(View view) {
        owner.viewPager.setCurrentItem(pageIndex);
    }
}
