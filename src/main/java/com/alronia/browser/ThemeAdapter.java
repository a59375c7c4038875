/*
 * Lists the preset theme backgrounds of a CustomTheme screen and keeps the chosen one in the
 * "theme" preference file. getView builds one row per entry of theme.themeBackgrounds and shows
 * the check box only on the row whose index equals the stored "theme" value. Each row gets a
 * ThemeClickListener holding that index. A click calls selectTheme, which saves the index,
 * restyles the screen's back button when night mode is off, and calls notifyDataSetChanged so
 * every row is rebuilt with the new check state.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class ThemeAdapter extends BaseAdapter {

    private View itemView;
    private LayoutInflater inflater;
    private ThemeItemHolder holder;
    private Context context;
    private SharedPreferences themePrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Stores position as the "theme" value with commit, which writes synchronously, so the getView
     * calls caused by notifyDataSetChanged already read the new value. Only indices 0 to 5 have a
     * button drawable; any other index is saved but leaves the button as it was. Example: position
     * 2 stores 2 and gives the orange background.
     */
    final void selectTheme(int position) {
        prefsEditor.putInt("theme", position);
        prefsEditor.commit();

        // holder is whichever holder getView assigned last, so this may not be the clicked row;
        // the rebuild after notifyDataSetChanged sets each row's check state again from the
        // preference.
        holder.checkBox.setChecked(true);

        // In night mode only the preference changes, and the screen keeps its night styling.
        if (!theme.isNightMode) {
            theme.rootLayout.setBackgroundColor(Color.WHITE);
            switch (position) {
                case 0:
                    theme.backButton.setBackgroundResource(R.drawable.theme_bg_blue);
                    break;
                case 1:
                    theme.backButton.setBackgroundResource(R.drawable.theme_bg_green);
                    break;
                case 2:
                    theme.backButton.setBackgroundResource(R.drawable.theme_bg_orange);
                    break;
                case 3:
                    theme.backButton.setBackgroundResource(R.drawable.theme_bg_pink);
                    break;
                case 4:
                    theme.backButton.setBackgroundResource(R.drawable.theme_bg_purple);
                    break;
                case 5:
                    theme.backButton.setBackgroundResource(R.drawable.theme_bg_black);
                    break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return theme.themeBackgrounds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call but is replaced by the tagged one when a recycled row
        // view is passed in.
        holder = new ThemeItemHolder();
        // Child views are looked up only for newly inflated rows; recycled rows take their cached
        // holder from the tag.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.theme_item, null, false);
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.theme_item_checkbox);
            holder.textView = (TextView) itemView.findViewById(R.id.theme_item_bg);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ThemeItemHolder) itemView.getTag();
        }
        holder.textView.setText(theme.resources.getString(theme.themeNames[position]));
        holder.textView.setBackgroundResource(theme.themeBackgrounds[position]);
        // The default of 0 makes the first theme appear checked when nothing has been saved yet.
        if (themePrefs.getInt("theme", 0) == position) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }
        // The check box is made non-clickable so taps reach the row's own click listener.
        holder.checkBox.setClickable(false);
        // A new listener is attached on every bind, so a recycled row always carries its current
        // position rather than the one it was first built for.
        itemView.setOnClickListener(new ThemeClickListener(this, position));
        return itemView;
    }

    public ThemeAdapter(CustomTheme theme, Context context) {
        super();
        this.theme = theme;
        this.context = context;
        // This is the same "theme" file and key that other screens read to index
        // ScreenUtils.themeBackgrounds, so a change here restyles those screens.
        themePrefs = theme.getSharedPreferences("theme", Context.MODE_PRIVATE);
        prefsEditor = themePrefs.edit();
    }

    /**
     * Supplies the item arrays and resources and owns the root layout and back button restyled in
     * selectTheme.
     */
    final CustomTheme theme;
}
