/*
 * The query is fixed when the listener is built, so later browser state does not change what is
 * loaded. The dialog is dismissed first, so it is gone before the load starts.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Closes the dialog, then passes the stored query and -1 to the browser.
 */
class RecoverPageClickListener implements View.OnClickListener {
    final EvieBrowser browser;
    private final String query;

    RecoverPageClickListener(EvieBrowser evieBrowser, String query) {
        this.browser = evieBrowser;
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        this.browser.alertDialog.dismiss();
        this.browser.loadInNewTab(this.query, -1);
    }
}
