/*
 * Holds a list row's title, icon and content views for reuse.
 */
package com.alronia.browser;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemViews {
    TextView titleView;
    ImageView iconView;
    TextView contentView;
}
