/*
 * Submits the search when the keyboard's search action fires. It returns false in every case, so
 * the event is never reported as consumed.
 */
package com.alronia.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchSubmitListener implements TextView.OnEditorActionListener {
    final EvieBrowser browser;

    SearchSubmitListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.browser.submitSearch();
        }
        return false;
    }
}
