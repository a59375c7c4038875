/*
 * Closes the browser's shared collect dialog on click and does nothing else.
 */
package com.alronia.browser;

import android.view.View;

class CollectCancelClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    CollectCancelClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        this.browser.collectDialog.dismiss();
    }
}
