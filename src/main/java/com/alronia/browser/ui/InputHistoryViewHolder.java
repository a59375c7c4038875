/*
 * Holds one history row's text and delete button; it is kept as the row's tag.
 */
package com.alronia.browser.ui;

import android.widget.Button;
import android.widget.TextView;

class InputHistoryViewHolder {
	TextView textView;
	Button deleteButton;
}
