/*
 * Holds the title, image and container views of one list row.
 */
package com.alronia.browser;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ListItemHolder {
    TextView title;
    ImageView image;
    RelativeLayout container;
}
