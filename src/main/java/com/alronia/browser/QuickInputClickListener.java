/*
 * Click listener shared by the home page's quick-input keys, dispatched on the clicked view's id.
 * Five text keys insert their own label, trimmed, at the edit text's selection start. Two arrow
 * keys move a collapsed cursor one step and wrap around at either end. Unknown ids do nothing.
 * Because the insert uses only the selection start, selected text is kept and the label goes in
 * front of it.
 */
package com.alronia.browser;

import android.text.Selection;
import android.view.View;

/**
 * Quick keys of the home search box: text keys insert their trimmed label at the cursor, arrows
 * move the cursor by one.
 */
class QuickInputClickListener implements View.OnClickListener {
    final Homepage homepage;

    QuickInputClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_www:
                // quickInputButtons order matches these ids: indexes 0 to 4 for www, com, cn,
                // divider and edit_point.
                this.homepage.editText.getText().insert(this.homepage.editText.getSelectionStart(), this.homepage.quickInputButtons[0].getText().toString().trim());
                return;
            case R.id.home_com:
                this.homepage.editText.getText().insert(this.homepage.editText.getSelectionStart(), this.homepage.quickInputButtons[1].getText().toString().trim());
                return;
            case R.id.home_cn:
                this.homepage.editText.getText().insert(this.homepage.editText.getSelectionStart(), this.homepage.quickInputButtons[2].getText().toString().trim());
                return;
            case R.id.home_divider:
                this.homepage.editText.getText().insert(this.homepage.editText.getSelectionStart(), this.homepage.quickInputButtons[3].getText().toString().trim());
                return;
            case R.id.home_edit_point:
                this.homepage.editText.getText().insert(this.homepage.editText.getSelectionStart(), this.homepage.quickInputButtons[4].getText().toString().trim());
                return;
            case R.id.home_edit_last:
                // Moving left from position 0, or in a blank field, wraps to the end.
                if (this.homepage.editText.getSelectionStart() == 0 || "".equals(this.homepage.editText.getText().toString().trim())) {
                    // length() counts every character, spaces included, so the wrap lands after
                    // any trailing whitespace.
                    Selection.setSelection(this.homepage.editText.getText(), this.homepage.editText.length());
                    return;
                } else {
                    // Example: with "abc" and the cursor at 2, the cursor moves to 1. A
                    // single-index setSelection collapses any selection to that point.
                    Selection.setSelection(this.homepage.editText.getText(), this.homepage.editText.getSelectionStart() - 1);
                    return;
                }
            case R.id.home_edit_next:
                // Moving right from the end, or in a blank field, wraps to the start.
                if (this.homepage.editText.getSelectionStart() == this.homepage.editText.length() || "".equals(this.homepage.editText.getText().toString().trim())) {
                    Selection.setSelection(this.homepage.editText.getText(), 0);
                    return;
                } else {
                    // Example: with "abc" and the cursor at 1, the cursor moves to 2. From 3, the
                    // end, it wraps to 0.
                    Selection.setSelection(this.homepage.editText.getText(), this.homepage.editText.getSelectionStart() + 1);
                    return;
                }
            default:
                return;
        }
    }
}
