/*
 * Plain holder with no behaviour; callers fill its four view fields and read them back directly.
 */
package com.alronia.browser;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one link row to add: title, subtitle, icon and action button.
 */
class LinkViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;
    Button actionButton;
}
