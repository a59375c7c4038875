/*
 * Holds the four text views of one weather row and has no behaviour of its own.
 */
package com.alronia.browser;

import android.widget.TextView;

/**
 * Plain holder for one row's time, icon, weather text and temperature views.
 */
class WeatherItemViews {
    TextView timeView;
    TextView iconView;
    TextView weatherTextView;
    TextView temperatureView;
}
