package com.alronia.browser;

import android.widget.TextView;

/**
 * Plain holder for one row's time, date, city and weather views.
 */
class HistoryItemViews {
    TextView timeView;
    TextView dateView;
    TextView cityView;
    TextView weatherView;
}
