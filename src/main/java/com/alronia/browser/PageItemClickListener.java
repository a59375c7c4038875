/*
 * Switches to the tapped tab from the page list. It shows that tab's pager, hides the old one,
 * pauses the old web view and updates currentTab. It then sets the toolbar and home-page state
 * from the tab id, fills the URL bar with the title and closes the page popup. Tapping the tab
 * that is already current does nothing.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.EditText;

import com.alronia.browser.local.CustomWebView;

class PageItemClickListener implements View.OnClickListener {
    final PageListAdapter adapter;
    private final int position;

    PageItemClickListener(PageListAdapter pageListAdapter, int i) {
        this.adapter = pageListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (this.position != this.adapter.browser.currentTab) {
            // urlInput is looked up again by id before use, so later code writes to that view.
            this.adapter.browser.urlInput = (EditText) this.adapter.browser.findViewById(R.id.e1);
            this.adapter.browser.tabPagers[this.position].setVisibility(View.VISIBLE);
            this.adapter.browser.tabPagers[this.adapter.browser.currentTab].setVisibility(View.GONE);
            // This is called while currentTab still holds the old index. The web view found is
            // stopped, resumed and then paused, so it ends in the paused state.
            CustomWebView currentWebView = this.adapter.browser.getCurrentWebView();
            if (currentWebView != null) {
                currentWebView.stopLoading();
                currentWebView.onResume();
                currentWebView.onPause();
            }
            this.adapter.browser.currentTab = this.position;
            this.adapter.browser.tabPagers[this.adapter.browser.currentTab] = this.adapter.browser.tabPagers[this.position];
            CustomWebView customWebView = (CustomWebView) this.adapter.browser.tabPagers[this.adapter.browser.currentTab].findViewById(this.adapter.browser.tabIds[this.adapter.browser.currentTab]);
            // Tab id 0 hides the toolbar and progress bar and sets onHomePage.
            if (this.adapter.browser.tabIds[this.adapter.browser.currentTab] == 0) {
                EvieBrowser.toolBar.setVisibility(View.GONE);
                this.adapter.browser.progressBar.setVisibility(View.GONE);
                EvieBrowser.onHomePage = true;
            } else {
                EvieBrowser.toolBar.setVisibility(View.VISIBLE);
                EvieBrowser.onHomePage = false;
            }
            if (customWebView != null) {
                // An empty title is shown as a single space; a null title is passed to setText as
                // it is.
                this.adapter.browser.urlInput.setText("".equals(customWebView.getTitle()) ? " " : customWebView.getTitle());
                this.adapter.browser.applyFontSize(customWebView);
            }
            this.adapter.browser.buildPagePopup.dismiss();
        }
    }
}
