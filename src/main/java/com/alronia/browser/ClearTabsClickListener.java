/*
 * Handles a click in the close-tabs dialog. Depending on clearAll, it either throws away every tab
 * and opens one new blank tab, or keeps only the current tab and moves it to slot 0. It writes
 * directly into the browser's parallel tab arrays (tabIds, tabAdapters, tabPagers, tabViews) and
 * its counters, so these arrays must stay index-aligned. Both branches close the page popup and
 * closeDialog and animate the tab-count button.
 */
package com.alronia.browser;

import android.view.View;

class ClearTabsClickListener implements View.OnClickListener {
    
    ClearTabsClickListener(EvieBrowser evieBrowser, boolean isAll) {
        browser = evieBrowser;
        clearAll = isAll;
    }

    @Override
    public void onClick(View v) {
        if (clearAll) {
            browser.tabPagers[browser.currentTab].setVisibility(View.GONE);
            browser.webFrame.removeAllViews();
            // Only slots below tabCount are cleared here. Entries in tabViews and tabPagers are
            // left as they are.
            for (int i = 0; i < browser.tabCount; i++) {
                browser.tabIds[i] = 0;
                browser.tabAdapters[i] = null;
            }
            // tabCount is zeroed before newTab. The button label is then set from the count
            // after that call.
            browser.tabCount = 0;
            browser.newTab("");
            browser.buildPagePopup.dismiss();
            browser.slideAnimation.setDuration(300);
            browser.tabCountButton.startAnimation(browser.slideAnimation);
            browser.tabCountButton.setText(new StringBuilder().append(browser.tabCount).toString());
        } else {
            for (int i = 0; i < browser.tabCount; i++) {
                if (i != browser.currentTab) {
                    browser.tabIds[i] = 0;
                    browser.tabAdapters[i] = null;
                    browser.webFrame.removeView(browser.tabPagers[i]);
                }
            }
            // Moves the kept tab to slot 0 in each parallel array. For example, with currentTab 2
            // and tabCount 4, slots 0, 1 and 3 were cleared above, and slot 2's entries are copied
            // to 0. If currentTab is already 0, the copies change nothing.
            browser.tabViews[0] = browser.tabViews[browser.currentTab];
            browser.tabPagers[0] = browser.tabPagers[browser.currentTab];
            browser.tabAdapters[0] = browser.tabAdapters[browser.currentTab];
            browser.tabIds[0] = browser.tabIds[browser.currentTab];

            browser.currentTab = 0;
            browser.tabCount = 1;
            browser.buildPagePopup.dismiss();
            browser.slideAnimation.setDuration(300);
            browser.tabCountButton.startAnimation(browser.slideAnimation);
            browser.tabCountButton.setText(new StringBuilder().append(browser.tabCount).toString());
        }
        browser.closeDialog.dismiss();
    }

    final EvieBrowser browser;    
    private final boolean clearAll;
}
