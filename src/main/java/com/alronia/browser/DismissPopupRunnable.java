/*
 * Wraps the dismissal of the given popup window in a Runnable so it can be posted to run later,
 * for example through a handler.
 */
package com.alronia.browser;

import android.widget.PopupWindow;

class DismissPopupRunnable implements Runnable {
    final EvieBrowser browser;
    private final PopupWindow popup;

    DismissPopupRunnable(EvieBrowser evieBrowser, PopupWindow popupWindow) {
        this.browser = evieBrowser;
        this.popup = popupWindow;
    }

    @Override
    public void run() {
        this.popup.dismiss();
    }
}
