package com.alronia.browser;

/**
 * Holds only a final browser reference and keeps no other state.
 */
class BrowserRef {
    final EvieBrowser browser;
    
    BrowserRef(final EvieBrowser browser) {
        this.browser = browser;
    }
}
