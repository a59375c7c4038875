/*
 * Keeps CityPickerDialog's city field in step with a text field after each edit; the callbacks
 * before and during a change do nothing.
 */
package com.alronia.browser;

import android.text.Editable;
import android.text.TextWatcher;

class CityTextWatcher implements TextWatcher {
    final CityPickerDialog owner;

    CityTextWatcher(CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    /**
     * A blank field leaves no city, so a manual-mode confirm is refused.
     */
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        // Surrounding spaces are dropped, so " Oslo " stores "Oslo" and a field of only spaces
        // stores null.
        owner.city = text.equals("") ? null : text;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
