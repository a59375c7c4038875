/*
 * Writes the exit dialog's preference on every change of the check box, so a checked box stores
 * false and an unchecked box stores true.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * "Don't show again" box of the exit dialog; stores the opposite of its state under
 * show_close_window/show, which exitWithPrompt reads before showing the dialog.
 */
class NeverShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EvieBrowser browser;

    NeverShowCheckListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor edit = this.browser.getSharedPreferences("show_close_window", Context.MODE_PRIVATE).edit();
        edit.putBoolean("show", !isChecked);
        // commit saves synchronously, and its boolean result is not checked.
        edit.commit();
    }
}
