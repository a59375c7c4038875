package com.alronia.browser;

import android.view.View;

class LocationConfirmClickListener implements View.OnClickListener {
    final LocationDialogClickListener dialog;

    LocationConfirmClickListener(LocationDialogClickListener locationDialogClickListener) {
        this.dialog = locationDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Clears the suggestion history, empties the current home page's history panel (its
        // "clear input history" button opens this dialog too), then closes the dialog built by
        // LocationDialogClickListener.
        this.dialog.browser.editTextHelper.clearHistory();
        this.dialog.browser.tabViews[this.dialog.browser.currentTab].helperAdapter.reload();
        this.dialog.browser.alertDialog.dismiss();
    }
}
