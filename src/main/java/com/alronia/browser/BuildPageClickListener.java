/*
 * Dispatches the tab popup's three buttons by id to EvieBrowser. Two of them close the other tabs
 * or all tabs through one dialog method, and the third opens a blank tab within the tab limit.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Handles the tab popup buttons by view id.
 */
class BuildPageClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    BuildPageClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remove_other_windows:
                // false closes the other windows, true closes all of them.
                this.browser.showCloseTabsDialog(false);
                return;
            case R.id.build_page:
                // At most 15 tabs: at 15 or more a toast is shown and no tab is created.
                if (this.browser.tabCount < 15) {
                    // An empty address opens a blank tab. The popup is dismissed only when a tab
                    // was made and stays open after the limit toast.
                    this.browser.newTab("");
                    this.browser.buildPagePopup.dismiss();
                    return;
                }
                this.browser.toaster.showToast(this.browser.resources.getString(R.string.page_limit));
                return;
            case R.id.remove_all_windows:
                this.browser.showCloseTabsDialog(true);
                return;
            default:
                return;
        }
    }
}
