/*
 * Opens MipcaActivityCapture for a result with request code 6; if no activity can handle the
 * intent, the exception is caught and the tap has no effect.
 */
package com.alronia.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final Homepage homepage;

    ScanClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            this.homepage.browser.startActivityForResult(new Intent(this.homepage.browser, MipcaActivityCapture.class), 6);
        } catch (ActivityNotFoundException e) {
            e.toString();
        }
    }
}
