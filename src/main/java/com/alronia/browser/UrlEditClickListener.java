/*
 * Handles the helper keys under the URL input. Five keys insert a trimmed label at the cursor, and
 * two keys move the cursor one step left or right, wrapping around at the ends.
 */
package com.alronia.browser;

import android.text.Selection;
import android.view.View;

class UrlEditClickListener implements View.OnClickListener {
    final EvieBrowser browser;

    UrlEditClickListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onClick(View view) {
        // Each insert key uses the label of searchKeyButtons at a fixed index from 0 to 4, so that
        // array's order must match these view ids.
        switch (view.getId()) {
            case R.id.www:
                this.browser.urlInput.getText().insert(this.browser.urlInput.getSelectionStart(), this.browser.searchKeyButtons[0].getText().toString().trim());
                return;
            case R.id.com:
                this.browser.urlInput.getText().insert(this.browser.urlInput.getSelectionStart(), this.browser.searchKeyButtons[1].getText().toString().trim());
                return;
            case R.id.cn:
                this.browser.urlInput.getText().insert(this.browser.urlInput.getSelectionStart(), this.browser.searchKeyButtons[2].getText().toString().trim());
                return;
            case R.id.divider:
                this.browser.urlInput.getText().insert(this.browser.urlInput.getSelectionStart(), this.browser.searchKeyButtons[3].getText().toString().trim());
                return;
            case R.id.edit_point:
                this.browser.urlInput.getText().insert(this.browser.urlInput.getSelectionStart(), this.browser.searchKeyButtons[4].getText().toString().trim());
                return;
            case R.id.edit_last:
                if (this.browser.urlInput.getSelectionStart() == 0 || "".equals(this.browser.urlInput.getText().toString().trim())) {
                    Selection.setSelection(this.browser.urlInput.getText(), this.browser.urlInput.length());
                    return;
                } else {
                    Selection.setSelection(this.browser.urlInput.getText(), this.browser.urlInput.getSelectionStart() - 1);
                    return;
                }
            case R.id.edit_next:
                if (this.browser.urlInput.getSelectionStart() == this.browser.urlInput.length() || this.browser.urlInput.getText().toString().trim().equals("")) {
                    Selection.setSelection(this.browser.urlInput.getText(), 0);
                    return;
                } else {
                    Selection.setSelection(this.browser.urlInput.getText(), this.browser.urlInput.getSelectionStart() + 1);
                    return;
                }
            default:
                return;
        }
    }
}
