package com.alronia.browser;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Cached views of one download history row: selection checkbox and label text.
 */
class HistoryViewHolder {
    CheckBox checkBox;
    TextView textView;
}
