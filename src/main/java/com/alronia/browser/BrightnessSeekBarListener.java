/*
 * Applies the slider position as window brightness once the user lifts their finger, then turns
 * off the follow-system switch and stores the manual value in the brightness preferences.
 */
package com.alronia.browser;

import android.content.SharedPreferences;
import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EvieBrowser browser;

    BrightnessSeekBarListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is read from the browser's shared brightnessSeek field, not the seekBar
        // argument; for example, progress 12 is stored and applied as 30, while 75 stays 75.
        int progress = this.browser.brightnessSeek.getProgress();
        // brightness never drops below 30
        int brightness = progress < 30 ? 30 : progress;
        this.browser.setWindowBrightness(brightness);
        this.browser.systemBrightnessCheck.setChecked(false);
        SharedPreferences.Editor edit = this.browser.brightnessPrefs.edit();
        edit.putBoolean("default_brightness", false);
        edit.putInt("seekbar_progress", brightness);
        edit.commit();
    }
}
