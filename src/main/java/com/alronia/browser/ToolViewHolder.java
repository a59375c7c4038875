/*
 * Keeps a tool row's icon and text views, stored as the row's tag.
 */
package com.alronia.browser;

import android.widget.TextView;

class ToolViewHolder{
    TextView icon,text;
}
