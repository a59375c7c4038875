/*
 * Confirm button of the bookmark dialog. It reads the browser's title and address fields at click
 * time and leaves all the rest to saveBookmark.
 */
package com.alronia.browser;

import android.view.View;

class CollectConfirmClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    CollectConfirmClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        // Saves a bookmark from the trimmed title and link fields; empty strings are passed
        // through as they are.
        this.browser.saveBookmark(this.browser.titleEdit.getText().toString().trim(), this.browser.addressEdit.getText().toString().trim());
    }
}
