/*
 * Keeps a row's checkbox and text view for reuse through the view tag.
 */
package com.alronia.browser.action;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemHolder {
	CheckBox checkBox;
	TextView textView;
}
