/*
 * Caches the child views of one task row, kept as its tag so recycled rows skip lookups.
 */
package com.alronia.browser.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TaskHolder {
	TextView name, speed, control;
	ImageView icon;
	ProgressBar progress;
	RelativeLayout item;
	CheckBox check;
}
