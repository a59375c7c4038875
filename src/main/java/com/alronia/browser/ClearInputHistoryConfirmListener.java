/*
 * Confirm button of the clear-input-history dialog. It acts on the browser's current tab, so when
 * it is clicked currentTab must index a filled entry of tabViews.
 */
package com.alronia.browser;

import android.view.View;

class ClearInputHistoryConfirmListener implements View.OnClickListener {
    final ClearInputHistoryClickListener dialog;

    ClearInputHistoryConfirmListener(ClearInputHistoryClickListener listener) {
        this.dialog = listener;
    }

    @Override
    public void onClick(View view) {
        // Clears the suggestion history, empties the current home page's history panel (its
        // "clear input history" button opens this dialog too), then closes the dialog built by
        // ClearInputHistoryClickListener.
        this.dialog.browser.editTextHelper.clearHistory();
        this.dialog.browser.tabViews[this.dialog.browser.currentTab].helperAdapter.reload();
        this.dialog.browser.alertDialog.dismiss();
    }
}
