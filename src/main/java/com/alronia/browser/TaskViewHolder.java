package com.alronia.browser;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one running-task row: title, subtitle, icon and action button.
 */
class TaskViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;
    Button actionButton;
}
