package com.alronia.browser;

import android.webkit.JavascriptInterface;

/**
 * Holds only a final browser reference and keeps no other state. The error page calls reload()
 * through it.
 */
class BrowserRef {
    final EvieBrowser browser;
    
    BrowserRef(final EvieBrowser browser) {
        this.browser = browser;
    }

    /**
     * Runs on a JavaScript thread; hands the reload to loadHandler as message -2.
     */
    @JavascriptInterface
    public void reload() {
        browser.loadHandler.sendEmptyMessage(-2);
    }
}
