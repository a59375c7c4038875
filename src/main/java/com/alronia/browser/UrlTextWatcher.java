/*
 * Keeps the URL edit screen in step with the input text. Blank text reattaches the helper adapter,
 * shows the clear-input-history button and gives the search button the R.string.cancle text.
 * Non-blank text hides that button and labels it search. While the edit layout is visible, every
 * change refilters the helper.
 */
package com.alronia.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UrlTextWatcher implements TextWatcher {
    final EvieBrowser browser;

    UrlTextWatcher(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is trimmed first, so input made only of whitespace counts as blank.
        if ("".equals(this.browser.urlInput.getText().toString().trim()) || this.browser.urlInput.getText().toString().trim() == null) {
            this.browser.editList.setAdapter(this.browser.editTextHelper);
            this.browser.clearInputHistoryButton.setVisibility(View.VISIBLE);
            this.browser.searchButton.setText(this.browser.resources.getString(R.string.cancle));
            return;
        }
        this.browser.clearInputHistoryButton.setVisibility(View.GONE);
        this.browser.searchButton.setText(this.browser.resources.getString(R.string.search));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The clear-edit button shows only for non-blank text while the edit layout is visible.
        if (!"".equals(this.browser.urlInput.getText().toString().trim()) && this.browser.editLayout.getVisibility() == View.VISIBLE) {
            this.browser.clearEditButton.setVisibility(View.VISIBLE);
        } else {
            this.browser.clearEditButton.setVisibility(View.GONE);
        }
        if (this.browser.editLayout.getVisibility() == View.VISIBLE) {
            // The helper is refiltered with the trimmed text and reattached on each change, so the
            // list follows every keystroke.
            this.browser.editTextHelper.filter(this.browser.urlInput.getText().toString().trim());
            this.browser.editList.setAdapter(this.browser.editTextHelper);
        }
    }
}
