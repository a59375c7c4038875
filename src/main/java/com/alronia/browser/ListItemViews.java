package com.alronia.browser;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for one list row's views, with no logic.
 */
class ListItemViews {
    TextView contextView;
    ImageView iconView;
    TextView titleView;
}
