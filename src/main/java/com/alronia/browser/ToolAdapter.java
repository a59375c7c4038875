/*
 * Feeds a list of tool entries to a list widget. It inflates a row or reuses one, fills the row's
 * icon and label from each entry's map, and picks the label colour from night mode.
 */
package com.alronia.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

class ToolAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Each element is a HashMap whose "tool_bg" and "tool_name" values are Integer resource ids,
     * used as a background and as a string.
     */
    private List items;
    private View view;
    private ToolViewHolder holder;

    final EvieBrowser browser;

    public ToolAdapter(EvieBrowser evieBrowser,Context context, List items) {
        this.browser = evieBrowser;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but it is replaced by the tagged one when a row is
        // reused.
        holder = new ToolViewHolder();
        if (convertView == null) {
            // The inflater is looked up only when a new row must be inflated.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.view = inflater.inflate(R.layout.tool_item, null);
            holder.icon = (TextView) this.view.findViewById(R.id.tool_item_icon);
            holder.text=(TextView)this.view.findViewById(R.id.tool_item_text);
            this.view.setTag(holder);
        } else {
            this.view = convertView;
            holder = (ToolViewHolder) this.view.getTag();
        }
        holder.icon.setBackgroundResource((Integer) ((HashMap)items.get(position)).get("tool_bg"));
        holder.text.setText(browser.resources.getString((Integer) ((HashMap) items.get(position)).get("tool_name")));
        // Night mode uses the night_text_color resource; otherwise the text is black.
        holder.text.setTextColor(
                EvieBrowser.nightMode ? browser.resources.getColor(R.color.night_text_color) : Color.BLACK);

        return this.view;
    }

}
