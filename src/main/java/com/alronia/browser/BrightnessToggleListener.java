/*
 * Reacts to the follow-system-brightness switch. Turning it on moves the slider and the window
 * brightness to the system level. In both states the flag and the system level are saved, and the
 * label is recolored.
 */
package com.alronia.browser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CompoundButton;

class BrightnessToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EvieBrowser browser;

    BrightnessToggleListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor edit = this.browser.brightnessPrefs.edit();
        if (isChecked) {
            this.browser.brightnessSeek.setProgress(this.browser.getSystemBrightness());
            this.browser.setWindowBrightness(this.browser.getSystemBrightness());
            edit.putBoolean("default_brightness", isChecked);
        } else {
            edit.putBoolean("default_brightness", isChecked);
        }
        // This is stored for both states, so turning the switch off also writes the system level
        // into seekbar_progress.
        edit.putInt("seekbar_progress", this.browser.getSystemBrightness());
        edit.commit();
        this.browser.brightnessWithSystem.setTextColor(isChecked ? Color.parseColor("#00BFFF") : Color.parseColor("#A9A9A9"));
    }
}
