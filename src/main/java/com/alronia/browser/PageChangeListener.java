/*
 * Reacts when a tab's pager settles on a new page. The page being left stops loading, and the new
 * page index is recorded for the current tab. The toolbar, the home-page flag, the saved crash
 * URL, the address bar title and the dimming of two menu buttons are then updated from that index.
 */
package com.alronia.browser;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alronia.browser.local.CustomWebView;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final EvieBrowser browser;

    PageChangeListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onPageSelected(int id) {
        // Fetched before tabIds is written for this tab.
        CustomWebView previousWebView = this.browser.getCurrentWebView();
        if (previousWebView != null) {
            previousWebView.stopLoading();
            previousWebView.onResume();
            previousWebView.onPause();
        }
        this.browser.tabIds[this.browser.currentTab] = id;
        // The page index is used as a view id, so each page's web view must carry its position as
        // its id. If no view matches, only the button dimming below runs.
        CustomWebView webView = (CustomWebView) this.browser.tabPagers[this.browser.currentTab].findViewById(id);
        if (webView != null) {
            // Page 0 hides the toolbar and progress bar and sets onHomePage. Other pages show the
            // toolbar unless fullscreen is on.
            if (this.browser.tabIds[this.browser.currentTab] == 0) {
                EvieBrowser.toolBar.setVisibility(View.GONE);
                this.browser.progressBar.setVisibility(View.GONE);
                EvieBrowser.onHomePage = true;
            } else {
                // In fullscreen the toolbar stays hidden and onHomePage keeps its old value.
                if (!EvieBrowser.fullscreen) {
                    EvieBrowser.toolBar.setVisibility(View.VISIBLE);
                    EvieBrowser.onHomePage = false;
                }
            }
            // commit writes synchronously, so the shown page's URL is stored before this method
            // returns.
            this.browser.crashPrefsEditor.putString("crashUrl", webView.getUrl());
            this.browser.crashPrefsEditor.commit();
            // A null title shows as a single space.
            this.browser.urlInput.setText(webView.getTitle() == null ? " " : webView.getTitle());
            webView.onResume();
        }
        // menuButtons[1] is dimmed on page 0. menuButtons[2] is dimmed when the id equals
        // getAdapter().getCount() - 1. When both hold, both are dimmed.
        if (this.browser.tabIds[this.browser.currentTab] == 0 && this.browser.tabIds[this.browser.currentTab] < this.browser.tabPagers[this.browser.currentTab].getAdapter().getCount() - 1) {
            this.browser.menuButtons[1].setAlpha(0.5f);
            this.browser.menuButtons[2].setAlpha(1.0f);
        } else if (this.browser.tabIds[this.browser.currentTab] != 0 && this.browser.tabIds[this.browser.currentTab] < this.browser.tabPagers[this.browser.currentTab].getAdapter().getCount() - 1) {
            this.browser.menuButtons[1].setAlpha(1.0f);
            this.browser.menuButtons[2].setAlpha(1.0f);
        } else if (this.browser.tabIds[this.browser.currentTab] == 0 && this.browser.tabIds[this.browser.currentTab] == this.browser.tabPagers[this.browser.currentTab].getAdapter().getCount() - 1) {
            this.browser.menuButtons[1].setAlpha(0.5f);
            this.browser.menuButtons[2].setAlpha(0.5f);
        } else {
            this.browser.menuButtons[1].setAlpha(1.0f);
            this.browser.menuButtons[2].setAlpha(0.5f);
        }
    }

    @Override
    public void onPageScrolled(int id, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int id) {
    }
}
