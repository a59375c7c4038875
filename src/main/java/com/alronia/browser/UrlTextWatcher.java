package com.alronia.browser;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the suggestion list, the tip area and the submit button label in step with the URL field
 * text.
 */
class UrlTextWatcher implements TextWatcher {
    final EvieBrowser browser;

    UrlTextWatcher(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only input counts as empty: the tip area shows and the button reads cancel.
        if ("".equals(this.browser.urlInput.getText().toString().trim()) || this.browser.urlInput.getText().toString().trim() == null) {
            this.browser.suggestionList.setAdapter(this.browser.editTextHelper);
            this.browser.searchTipLayout.setVisibility(0);
            this.browser.submitButton.setText(this.browser.resources.getString(R.string.cancle));
            return;
        }
        this.browser.searchTipLayout.setVisibility(8);
        this.browser.submitButton.setText(this.browser.resources.getString(R.string.search));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The clear icon shows only for non-blank text while the URL bar is visible.
        if (!"".equals(this.browser.urlInput.getText().toString().trim()) && this.browser.urlBarLayout.getVisibility() == 0) {
            this.browser.clearIcon.setVisibility(0);
        } else {
            this.browser.clearIcon.setVisibility(8);
        }
        if (this.browser.urlBarLayout.getVisibility() == 0) {
            // Suggestions are refiltered on every change, but only while the URL bar is visible.
            this.browser.editTextHelper.setFilter(this.browser.urlInput.getText().toString().trim());
            this.browser.suggestionList.setAdapter(this.browser.editTextHelper);
        }
    }
}
