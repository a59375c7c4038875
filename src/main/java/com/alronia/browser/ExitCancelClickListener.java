/*
 * Dismisses the dialog held in the browser's alertDialog field and leaves the app running.
 */
package com.alronia.browser;

import android.view.View;

class ExitCancelClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    ExitCancelClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        this.browser.alertDialog.dismiss();
    }
}
