package com.alronia.browser;

import android.view.View;

class LocationCancelClickListener implements View.OnClickListener {
    final LocationDialogClickListener dialog;

    LocationCancelClickListener(LocationDialogClickListener locationDialogClickListener) {
        this.dialog = locationDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Closes the confirmation dialog without touching the suggestion history.
        this.dialog.browser.alertDialog.dismiss();
    }
}
