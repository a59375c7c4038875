/*
 * On touch-down on the URL bar, switches to edit mode. The edit layout replaces the main layout,
 * and the search-engine and search buttons replace the page icon and tool button. It returns false
 * so the touch still reaches the view.
 */
package com.alronia.browser;

import android.view.MotionEvent;
import android.view.View;

import com.alronia.browser.local.CustomWebView;

class UrlBarTouchListener implements View.OnTouchListener {
    final EvieBrowser browser;

    UrlBarTouchListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        CustomWebView currentWebView;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The URL is copied in only when entering edit mode, so text already being edited is
            // kept. A null tab or URL empties the input, and the error-page URL leaves the
            // existing text untouched.
            if (this.browser.editLayout.getVisibility() == View.GONE) {
                currentWebView = this.browser.getCurrentWebView();
                if (currentWebView != null && currentWebView.getUrl() != null) {
                    if (!currentWebView.getUrl().equals("file:///android_asset/error.html")) {
                        this.browser.urlInput.setText(currentWebView.getUrl());
                    }
                } else {
                    this.browser.urlInput.setText("");
                }
            }
            this.browser.editLayout.setVisibility(View.VISIBLE);
            this.browser.mainLayout.setVisibility(View.GONE);
            this.browser.searchEngineButton.setVisibility(View.VISIBLE);
            this.browser.webIcon.setVisibility(View.GONE);
            this.browser.searchButton.setVisibility(View.VISIBLE);
            this.browser.toolButton.setVisibility(View.GONE);
        }
        return false;
    }
}
