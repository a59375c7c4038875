package com.alronia.browser;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * Data holder for each item
 */
class WebBgViewHolder {
	/**
	 * Views are looked up once per inflated webbg_item row and kept in its tag.
	 */
	TextView label;
	RelativeLayout background;
	ImageView icon;
}
