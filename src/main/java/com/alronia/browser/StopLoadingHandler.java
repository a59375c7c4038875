/*
 * On message 1, stops the page held in pendingWebView, hides the progress bar and clears the
 * field. If no view is pending, the message does nothing; all other codes are ignored.
 */
package com.alronia.browser;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StopLoadingHandler implements Handler.Callback {
    StopLoadingHandler(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (browser.pendingWebView != null) {
                browser.progressBar.setVisibility(View.GONE);
                browser.pendingWebView.stopLoading();
                browser.pendingWebView = null;
            }
            break;
        }
        return false;
    }

    final EvieBrowser browser;
}
