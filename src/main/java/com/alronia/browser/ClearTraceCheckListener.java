/*
 * Saves the checkbox state as clear_trace in its own private preferences file. ExitClickListener
 * reads that flag to decide whether to wipe browsing data on exit.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ClearTraceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EvieBrowser browser;

    ClearTraceCheckListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor edit = this.browser.getSharedPreferences("clear_trace", Context.MODE_PRIVATE).edit();
        if (isChecked) {
            edit.putBoolean("clear_trace", true);
        } else {
            edit.putBoolean("clear_trace", false);
        }
        // commit writes synchronously before returning.
        edit.commit();
    }
}
