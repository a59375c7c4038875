package com.alronia.browser;

import android.view.View;

class LocationConfirmClickListener implements View.OnClickListener {
    final LocationDialogClickListener dialog;

    LocationConfirmClickListener(LocationDialogClickListener locationDialogClickListener) {
        this.dialog = locationDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Clears the suggestion history, then closes the dialog built by
        // LocationDialogClickListener.
        this.dialog.browser.editTextHelper.clearHistory();
        this.dialog.browser.alertDialog.dismiss();
    }
}
