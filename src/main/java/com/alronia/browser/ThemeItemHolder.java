/*
 * Plain holder that pairs one theme row's checkbox with its label and has no behaviour of its own.
 */
package com.alronia.browser;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Cached views of one theme row: selection checkbox and label text.
 */
class ThemeItemHolder {
    CheckBox checkBox;
    TextView textView;
}
