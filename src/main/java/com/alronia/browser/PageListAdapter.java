/*
 * Supplies one row per open tab for the page popup. Each row shows a numbered title, a thumbnail
 * and, for the current tab, its own highlight colors. Titles come from the given list, while
 * thumbnails are looked up by the same index in the browser's tabPagers and tabIds arrays, so the
 * list and the arrays must line up. Tapping a row passes its index to PageItemClickListener.
 */
package com.alronia.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronia.browser.local.CustomWebView;

import java.util.List;

class PageListAdapter extends BaseAdapter {
    final EvieBrowser browser;
    private Context context;
    /**
     * These fields hold per-call scratch state, and getView overwrites each of them on every call.
     */
    private ListItemHolder holder;
    private LayoutInflater inflater;
    private View itemView;
    private List items;
    private boolean nightMode;
    private Bitmap thumbnail;
    private int thumbHeight;
    private int thumbWidth;
    private CustomWebView tab;

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public PageListAdapter(EvieBrowser evieBrowser, Context context, List list, boolean z) {
        this.browser = evieBrowser;
        // The thumbnail target size is converted from 105 by 140 dp to pixels once, at
        // construction.
        this.thumbWidth = evieBrowser.dpToPx(105.0f);
        this.thumbHeight = evieBrowser.dpToPx(140.0f);
        this.context = context;
        this.items = list;
        this.nightMode = z;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is created even when the view is reused, and in that case it is replaced by
        // the view's tag.
        this.holder = new ListItemHolder();
        if (view == null) {
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.itemView = this.inflater.inflate(R.layout.buildpage_item, null, false);
            this.holder.container = (RelativeLayout) this.itemView.findViewById(R.id.buildpage_item);
            this.holder.image = (ImageView) this.itemView.findViewById(R.id.webbitmap);
            this.holder.title = (TextView) this.itemView.findViewById(R.id.buildpage_item_title);
            this.itemView.setTag(this.holder);
        } else {
            this.itemView = view;
            this.holder = (ListItemHolder) this.itemView.getTag();
        }
        // Row i looks for the web view with id tabIds[i] inside tabPagers[i]; if none is found,
        // the start icon resource is decoded instead.
        this.tab = (CustomWebView) this.browser.tabPagers[i].findViewById(this.browser.tabIds[i]);
        if (this.tab != null) {
            // Clears any earlier cached bitmap before getDrawingCache is read, so an old snapshot
            // is not reused.
            this.tab.destroyDrawingCache();
            this.thumbnail = this.tab.getDrawingCache();
        } else {
            this.thumbnail = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.my_start_icon);
        }
        // Titles are numbered from 1, so index 0 with the title Home gives 1.Home. A null title
        // shows the no-title string instead.
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(i + 1));
        stringBuilder.append(".");
        stringBuilder.append((String) this.items.get(i));
        String str = "";
        if (this.items.get(i) != null) {
            str = stringBuilder.toString();
        } else {
            str = this.browser.resources.getString(R.string.no_title);
        }
        this.holder.title.setText(str);
        // Colors are reset on every call because row views are recycled; the current tab's row
        // then gets its own text and background colors.
        this.holder.container.setBackgroundColor(Color.parseColor("#DCDCDC"));
        if (this.nightMode) {
            this.holder.title.setTextColor(Color.parseColor("#696969"));
        } else {
            this.holder.title.setTextColor(Color.parseColor("#808080"));
        }
        if (this.browser.currentTab == i) {
            this.holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            this.holder.container.setBackgroundColor(Color.parseColor("#87CEFA"));
        }
        // The result of scaleBitmap is shown, then the source bitmap is recycled and dropped.
        this.holder.image.setImageBitmap(this.browser.scaleBitmap(this.thumbnail, this.thumbWidth, this.thumbHeight));
        if (this.thumbnail != null && !this.thumbnail.isRecycled()) {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }
        // A new listener bound to this index is set each time, replacing any listener from the
        // view's previous row.
        this.itemView.setOnClickListener(new PageItemClickListener(this, i));
        return this.itemView;
    }
}
