/*
 * Cancel button of the clear-input-history dialog; it reaches the shared alertDialog through the
 * creating listener's browser field.
 */
package com.alronia.browser;

import android.view.View;

class ClearInputHistoryCancelListener implements View.OnClickListener {
    final ClearInputHistoryClickListener dialog;

    ClearInputHistoryCancelListener(ClearInputHistoryClickListener listener) {
        this.dialog = listener;
    }

    @Override
    public void onClick(View view) {
        // Closes the confirmation dialog without touching the suggestion history.
        this.dialog.browser.alertDialog.dismiss();
    }
}
