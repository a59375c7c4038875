/*
 * Closes the browser's shared alert dialog, then reloads the web view captured at construction.
 */
package com.alronia.browser;

import android.view.View;

import com.alronia.browser.local.CustomWebView;

class ReloadClickListener implements View.OnClickListener {
    final EvieBrowser browser;
    private final CustomWebView tab;

    ReloadClickListener(EvieBrowser evieBrowser, CustomWebView customWebView) {
        this.browser = evieBrowser;
        this.tab = customWebView;
    }

    @Override
    public void onClick(View view) {
        this.browser.alertDialog.dismiss();
        this.tab.reload();
    }
}
