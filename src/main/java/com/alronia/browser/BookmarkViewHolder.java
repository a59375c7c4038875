package com.alronia.browser;

import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Data holder for each list item
 */
class BookmarkViewHolder {
	LinearLayout container;
	TextView titleView, urlView, markerView;
}
