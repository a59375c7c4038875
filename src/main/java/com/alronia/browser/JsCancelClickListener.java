/*
 * Cancel button of a JavaScript dialog. For an alert it only dismisses the dialog. Otherwise it
 * first cancels the JsResult, answering the page's pending confirm or prompt as cancelled, and
 * then dismisses.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;

class JsCancelClickListener implements View.OnClickListener {
    
    JsCancelClickListener(EvieBrowser evieBrowser,boolean alert,AlertDialog alertdialog,JsResult jsresult) {
        browser = evieBrowser;
        isAlert = alert;
        dialog = alertdialog;
        result = jsresult;
    }

    @Override
    public void onClick(View v) {
        if (isAlert) {
            dialog.dismiss();
        } else {
            result.cancel();
            dialog.dismiss();
        }
    }
    
    final EvieBrowser browser;
    private final boolean isAlert;
    private final JsResult result;
    private final AlertDialog dialog;
}
