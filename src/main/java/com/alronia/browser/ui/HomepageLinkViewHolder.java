/*
 * Holds one link cell's icon, title and delete button; it is stored as the cell's view tag.
 */
package com.alronia.browser.ui;

import android.widget.Button;
import android.widget.TextView;

class HomepageLinkViewHolder {
	TextView icon;
	TextView title;
	Button deleteButton;
}
