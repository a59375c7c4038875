/*
 * Adapter for the suggested-links list on the add-links screen. Each item is a map holding a
 * drawable name under res and a link name under name. Each row shows the icon, the title and an
 * action button whose state depends on the links database. A link not yet stored gets the add
 * label and a LinkAddClickListener for its position; a stored link gets the pressed background and
 * a different label. Text colours follow the night flag of AddLinks.
 */
package com.alronia.browser;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class LinksAddAdapter extends BaseAdapter {

    public LinksAddAdapter(AddLinks addLinks,Context context,List list) {
        this.addLinks = addLinks;
        items = list;
        this.context = context;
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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is created on every call, but when a row is reused it is replaced by the
        // holder tagged on that row.
        holder = new LinkViewHolder();
        if (convertView == null) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            rowView = inflater.inflate(R.layout.links_add_item,null);
            holder.iconView = (ImageView) rowView.findViewById(R.id.links_add_icon);
            holder.subtitleView = (TextView) rowView.findViewById(R.id.links_add_description);
            holder.titleView = (TextView) rowView.findViewById(R.id.links_add_title);
            holder.actionButton = (Button) rowView.findViewById(R.id.links_add_to_home);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (LinkViewHolder) rowView.getTag();
        }

        // getIdentifier returns 0 when no drawable of that name exists in addLinks.packageName.
        int resId = addLinks.resources.getIdentifier((String) ((Map) items.get(position)).get("res"),"drawable",addLinks.packageName);
        holder.iconView.setBackgroundResource(resId);
        holder.titleView.setText((CharSequence) ((Map) items.get(position)).get("name"));
        holder.actionButton.setBackgroundResource(R.drawable.links_add_btn_style);
        if (addLinks.isNight) {
            holder.actionButton.setTextColor(addLinks.resources.getColor(R.color.night_text_color));
            holder.titleView.setTextColor(addLinks.resources.getColor(R.color.night_text_color));
        } else {
            holder.actionButton.setTextColor(Color.BLACK);
            holder.titleView.setTextColor(Color.BLACK);
        }
        // Each bind opens the database, queries it for this item's name and closes it again, so
        // every getView call runs one query.
        addLinks.linkDb.open();
        cursor = addLinks.linkDb.queryReferralLink((String) ((Map) items.get(position)).get("name"));
        // An empty cursor means the link is not stored yet.
        if (!cursor.moveToFirst()) {
            holder.actionButton.setText(addLinks.resources.getString(R.string.text_add));
            holder.actionButton.setBackgroundResource(R.drawable.links_add_btn_style);
            holder.actionButton.setOnClickListener(new LinkAddClickListener(this, position));
        } else {
            holder.actionButton.setBackgroundResource(R.drawable.links_add_btn_click);
            holder.actionButton.setText(addLinks.resources.getString(R.string.links_exit));
            // A reused row keeps the add listener of its earlier bind.
            holder.actionButton.setOnClickListener(null);
        }
        cursor.close();
        addLinks.linkDb.close();
        return rowView;
    }

    /**
     * holder, rowView and cursor are fields, but they carry meaningful values only within a single
     * getView call.
     */
    LinkViewHolder holder;
    private LayoutInflater inflater;
    private Context context;
    private View rowView;
    List items;
    private Cursor cursor = null;
    final AddLinks addLinks;
}
