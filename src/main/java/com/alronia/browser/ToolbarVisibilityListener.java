/*
 * On each layout pass in portrait, compares the screen height with the root layout's height. A gap
 * over 300 pixels hides the search bar and a smaller gap shows it, unless fullscreen is on. The
 * same gap also drives the edit bar.
 */
package com.alronia.browser;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

class ToolbarVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvieBrowser browser;

    ToolbarVisibilityListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onGlobalLayout() {
        if (this.browser.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.browser.displayMetrics.heightPixels - this.browser.rootLayout.getHeight() > 300) {
                if (!EvieBrowser.fullscreen) {
                    this.browser.searchBar.setVisibility(View.GONE);
                }
            } else if (!EvieBrowser.fullscreen) {
                this.browser.searchBar.setVisibility(View.VISIBLE);
            }
            // With voice input on, a gap of 300 or less hides the edit bar. A larger gap shows the
            // bar only when the current web view's hit type is EDIT_TEXT_TYPE. With voice input
            // off, the edit bar is left alone.
            if (this.browser.displayMetrics.heightPixels - this.browser.rootLayout.getHeight() <= 300 || !EvieBrowser.voiceInput) {
                if (EvieBrowser.voiceInput) {
                    this.browser.editBar.setVisibility(View.GONE);
                }
            } else if (this.browser.getCurrentWebView().getHitType() == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                this.browser.editBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
