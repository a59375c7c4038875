package com.alronia.browser;

import android.view.View;

import com.alronia.browser.local.CustomWebView;

class StopLoadingDialogClickListener implements View.OnClickListener {
    
    StopLoadingDialogClickListener(EvieBrowser evieBrowser, CustomWebView customWebView) {
        browser = evieBrowser;
        localPage = customWebView;
    }

    @Override
    public void onClick(View v) {
        // Closes the shared alertDialog, then stops the page captured at construction, not
        // whichever page is current.
        browser.alertDialog.dismiss();
        localPage.stopLoading();
    }
    
    final EvieBrowser browser;
    private final CustomWebView localPage;
}
