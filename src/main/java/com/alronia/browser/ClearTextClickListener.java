/*
 * Empties the URL input and hides the clear-edit button, matching what UrlTextWatcher does for
 * blank text.
 */
package com.alronia.browser;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    ClearTextClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        this.browser.urlInput.setText("");
        this.browser.clearEditButton.setVisibility(View.GONE);
    }
}
