/*
 * Text watcher on the home search box. Only afterTextChanged does work: on every change it filters
 * the helper adapter by the trimmed text, then sets the clear button and the button label. The
 * cancel label set here is what the search button's click handler checks when choosing between
 * leaving input mode and navigating.
 */
package com.alronia.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the input-history panel, the clear button and the search button label of the home search
 * box in step with its text.
 */
class SearchTextWatcher implements TextWatcher {
    final Homepage homepage;

    SearchTextWatcher(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        String text = this.homepage.editText.getText().toString().trim();
        this.homepage.helperAdapter.filter(text);
        // Whitespace-only input counts as empty: no clear button, and the button reads cancel.
        if ("".equals(text)) {
            this.homepage.clearInputButton.setVisibility(View.GONE);
            this.homepage.searchButton.setText(this.homepage.browser.resources.getString(R.string.cancle));
            return;
        }
        this.homepage.clearInputButton.setVisibility(View.VISIBLE);
        this.homepage.searchButton.setText(this.homepage.browser.resources.getString(R.string.search));
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
