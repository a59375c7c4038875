package com.alronia.browser;

import android.view.View;

/**
 * Closes the dialog, then passes the stored url and -1 to the browser.
 */
class RecoverPageClickListener implements View.OnClickListener {
    final EvieBrowser browser;
    private final String url;

    RecoverPageClickListener(EvieBrowser evieBrowser, String url) {
        this.browser = evieBrowser;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        this.browser.alertDialog.dismiss();
        this.browser.loadInNewTab(this.url, -1);
    }
}
