package com.alronia.browser;

import android.view.ViewTreeObserver;

/**
 * Portrait only (orientation 1): a gap of more than 300 px between screen height and root layout
 * height is taken as the soft keyboard being open.
 */
class ToolbarVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvieBrowser browser;

    ToolbarVisibilityListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onGlobalLayout() {
        if (this.browser.resources.getConfiguration().orientation == 1) {
            if (this.browser.displayMetrics.heightPixels - this.browser.rootLayout.getHeight() > 300) {
                // In fullscreen mode the search bar visibility is left untouched.
                if (!EvieBrowser.fullscreen) {
                    this.browser.searchBar.setVisibility(8);
                }
            } else if (!EvieBrowser.fullscreen) {
                this.browser.searchBar.setVisibility(0);
            }
            if (this.browser.displayMetrics.heightPixels - this.browser.rootLayout.getHeight() <= 300 || !EvieBrowser.voiceInput) {
                if (EvieBrowser.voiceInput) {
                    this.browser.editBar.setVisibility(8);
                }
            } else if (this.browser.getCurrentWebView().getHitType() == 9) {
                this.browser.editBar.setVisibility(0);
            }
        }
    }
}
