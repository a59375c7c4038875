/*
 * Caches a color cell's background view so ThemeColorAdapter can reuse it through the cell's tag.
 */
package com.alronia.browser;

import android.widget.TextView;

class ThemeColorHolder {
    TextView bgView;

    ThemeColorHolder() {
    }
}
