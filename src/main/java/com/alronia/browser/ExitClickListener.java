/*
 * Exits the app on click. If the clear_trace preference written by ClearTraceCheckListener is set,
 * browsing data is cleared first; a missing value counts as false.
 */
package com.alronia.browser;

import android.content.Context;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    ExitClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        if (this.browser.getSharedPreferences("clear_trace", Context.MODE_PRIVATE).getBoolean("clear_trace", false)) {
            this.browser.clearBrowsingData();
        }
        this.browser.finish();
        System.exit(0);
        this.browser.alertDialog.dismiss();
    }
}
