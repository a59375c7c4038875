/*
 * Adapts the bookmark list held by BookMark for a ListView. Each row is built once per position
 * and then reused from viewCache. checkedMap and visibilityMap hold each position's checkbox state
 * and visibility; they are seeded from BookMark.checkMode when the adapter is created and read
 * when a row is built. Each row gets touch, long-click and click listeners that hold this adapter.
 * showPopup builds the item menu, whose open, manage and edit buttons receive the list and
 * position.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

class BookMarkAdapter extends BaseAdapter {
    Intent intent;
    Bundle bundle;
    private LayoutInflater inflater;
    Context context;
    TextView titleView;
    float touchX;
    float touchY;
    PopupWindow popupWindow;
    private Button manageButton, openButton, editButton;
    /**
     * Maps a position to its row view; once a position is stored here, getView returns that same
     * view on every later call.
     */
    private HashMap viewCache;
    final BookMark bookMark;
    /**
     * Both maps are keyed by Integer position: checkedMap holds Boolean checkbox states and
     * visibilityMap holds View visibility constants.
     */
    public HashMap visibilityMap;
    public HashMap checkedMap;
    private BookmarkViewHolder holder;
    private View currentView;
    private boolean nightMode;
    private Random random;

    /**
     * Seeds both maps for the positions present now, all unchecked, with checkboxes VISIBLE in
     * check mode and GONE otherwise; for example, 3 bookmarks give keys 0, 1 and 2 in each map.
     */
    public BookMarkAdapter(BookMark bookMark, Context context, TextView textView) {
        inflater = null;
        this.bookMark = bookMark;
        this.context = context;
        titleView = textView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewCache = new HashMap();
        visibilityMap = new HashMap();
        checkedMap = new HashMap();
        if (bookMark.checkMode) {
            for (int i = 0; i < bookMark.bookmarks.size(); i++) {
                checkedMap.put(i, false);
                visibilityMap.put(i, View.VISIBLE);
            }

        } else {
            for (int i = 0; i < bookMark.bookmarks.size(); i++) {
                checkedMap.put(i, false);
                visibilityMap.put(i, View.GONE);
            }
        }
        // Night mode is read once here, so rows built later keep the colours chosen at
        // construction.
        nightMode = context.getSharedPreferences("is_night", Context.MODE_PRIVATE).getBoolean(
                "is_night", false);
        random = new Random();
    }

    /**
     * Builds a 100 dp wide, focusable popup from pop_his_item and wires its buttons to position i
     * of list; it does not show the popup, which is left in popupWindow for the caller.
     */
    final void showPopup(int i, List list) {
        View view = bookMark.getLayoutInflater().inflate(R.layout.pop_his_item, null, false);
        popupWindow = new PopupWindow(view, bookMark.dpToPx(100.0F), LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a non-null transparent background lets touches
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        manageButton = (Button) view.findViewById(R.id.remove_item);
        openButton = (Button) view.findViewById(R.id.open_item_service);
        editButton = (Button) view.findViewById(R.id.edit_the_item);
        manageButton.setText(bookMark.resources.getString(R.string.manage));
        openButton.setText(bookMark.resources.getString(R.string.window_open));
        editButton.setText(bookMark.resources.getString(R.string.edit));
        editButton.setVisibility(View.VISIBLE);
        openButton.setOnClickListener(new OpenBookmarkListener(this, list, i));
        manageButton.setOnClickListener(new StartSelectionListener(this, list));
        editButton.setOnClickListener(new EditBookmarkListener(this, list, i));
    }

    public int getCount() {
        return bookMark.bookmarks.size();
    }

    public Object getItem(int i) {
        return bookMark.bookmarks.get(i);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int i) {
        return 0L;
    }

    /**
     * Returns the cached row when one exists and skips all binding; otherwise it inflates item,
     * binds the title and the map's "context" text, applies colours and checkbox state, attaches
     * listeners and caches the row.
     */
    public View getView(int i, View convertView, ViewGroup parent) {
        currentView = (View) viewCache.get(i);
        holder = new BookmarkViewHolder();
        if (currentView == null) {
            // A recycled convertView is the cached row of another position, so each position
            // builds its own row.
            currentView = inflater.inflate(R.layout.item, null);
            holder.titleView = (TextView) currentView.findViewById(R.id.txttitle);
            holder.urlView = (TextView) currentView.findViewById(R.id.txtName);
            holder.markerView = (TextView) currentView.findViewById(R.id.list_title);
            holder.container = (LinearLayout) currentView.findViewById(R.id.bookmark_layout);
            currentView.setTag(holder);
            // nextInt(4) picks one of randomBackgrounds[0..3] for the row's marker, once per
            // built row.
            switch (random.nextInt(4)) {
                case 0:
                    holder.markerView.setBackgroundResource(bookMark.randomBackgrounds[0]);
                    break;
                case 1:
                    holder.markerView.setBackgroundResource(bookMark.randomBackgrounds[1]);
                    break;
                case 2:
                    holder.markerView.setBackgroundResource(bookMark.randomBackgrounds[2]);
                    break;
                case 3:
                    holder.markerView.setBackgroundResource(bookMark.randomBackgrounds[3]);
                    break;
                case 4:
                    holder.markerView.setBackgroundResource(bookMark.randomBackgrounds[4]);
                    break;
            }
            CheckBox checkBox = (CheckBox) currentView.findViewById(R.id.check);
            // Each row gets its own intent to EvieBrowser, which is passed to
            // BookmarkCheckListener with the row's checkbox and position.
            Intent intent = new Intent(bookMark, EvieBrowser.class);
            holder.urlView.setText(bookMark.bookmarks.get(i).get("context"));
            holder.titleView.setText(bookMark.bookmarks.get(i).get("title"));
            holder.titleView.setTextColor(nightMode ? Color.parseColor("#B0C4DE") : Color.BLACK);
            holder.urlView.setTextColor(nightMode ? Color.parseColor("#B0C4DE") : Color.BLACK);
            holder.urlView.setSingleLine(true);
            holder.titleView.setSingleLine(true);
            holder.container.setBackgroundResource(R.drawable.list_item);
            // Unboxing needs an entry for i in both maps; a position added after construction
            // without one throws NullPointerException on these casts.
            checkBox.setChecked((Boolean) checkedMap.get(i));
            checkBox.setVisibility((Integer) visibilityMap.get(i));
            currentView.setOnTouchListener(new TouchPositionListener(this));
            currentView.setOnLongClickListener(new LongClickMenuListener(this, i));
            currentView.setOnClickListener(new BookmarkCheckListener(this, checkBox, i, intent));
            viewCache.put(i, currentView);
        }
        return currentView;
    }
}
