/*
 * Dismisses whichever dialog is currently held in the browser's shared alertDialog field when the
 * view is clicked.
 */
package com.alronia.browser;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    DialogCloseClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        this.browser.alertDialog.dismiss();
    }
}
