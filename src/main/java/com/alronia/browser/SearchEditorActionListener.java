/*
 * Editor-action listener for the home search box that navigates to the trimmed text when the
 * keyboard's search action fires.
 */
package com.alronia.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final Homepage homepage;

    SearchEditorActionListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Action id 3 is the IME search action; returning false lets the default editor handling
        // still run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Unlike the search button, this path does not test for blank text, so navigate can
            // receive an empty string.
            this.homepage.navigate(this.homepage.editText.getText().toString().trim(), true);
        }
        return false;
    }
}
