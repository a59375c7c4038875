package com.alronia.browser;

import android.view.View;

/**
 * Handles the tab popup buttons by view id.
 */
class ToolbarButtonClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    ToolbarButtonClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remove_other_windows:
                // false closes the other windows, true closes all of them.
                EvieBrowser.access$11100(this.browser, false);
                return;
            case R.id.build_page:
                // At most 15 tabs: at 15 or more a toast is shown and no tab is created.
                if (this.browser.tabCount < 15) {
                    EvieBrowser.access$10900(this.browser, "");
                    this.browser.buildPagePopup.dismiss();
                    return;
                }
                this.browser.toaster.show(this.browser.resources.getString(R.string.page_limit));
                return;
            case R.id.remove_all_windows:
                EvieBrowser.access$11100(this.browser, true);
                return;
            default:
                return;
        }
    }
}
