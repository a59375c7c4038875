package com.alronia.browser;

import android.view.View;

/**
 * Closes the dialog, then passes the stored query and -1 to the browser.
 */
class SuggestionClickListener implements View.OnClickListener {
    final EvieBrowser browser;
    private final String query;

    SuggestionClickListener(EvieBrowser evieBrowser, String str) {
        this.browser = evieBrowser;
        this.query = str;
    }

    @Override
    public void onClick(View view) {
        this.browser.alertDialog.dismiss();
        this.browser.loadInNewTab(this.query, -1);
    }
}
