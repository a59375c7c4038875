/*
 * Caches the child views of one download history row, kept as the row's view tag.
 */
package com.alronia.browser.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HistoryHolder{
    TextView name,size;
    ImageView icon;
    RelativeLayout item;
    CheckBox check;
}
