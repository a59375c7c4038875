/*
 * Routes the three buttons of the add-links screen to AddLinks by view id; any other id does
 * nothing.
 */
package com.alronia.browser;

import android.view.View;

/**
 * Buttons of the add-links screen: back closes it, the custom button opens the custom-link
 * dialog, and that dialog's cancel button closes the dialog.
 */
class AddLinksClickListener implements View.OnClickListener {
    final AddLinks addLinks;

    AddLinksClickListener(AddLinks addLinks) {
        this.addLinks = addLinks;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_links_back:
                this.addLinks.finish();
                return;
            case R.id.add_links_custom:
                this.addLinks.showAddDialog();
                return;
            case R.id.collect_edit_cancle:
                // addDialog is set only by showAddDialog, and this button exists only inside that
                // dialog, so the field is set by the time it is clicked.
                this.addLinks.addDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
