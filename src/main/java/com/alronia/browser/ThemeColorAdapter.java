/*
 * Lists the color themes of a CustomTheme screen in one grid and stores the choice under the same
 * "theme" preference key that ThemeAdapter uses, shifting each position by 6. getView draws one
 * cell per theme.bingoBackgrounds entry, shades the cell whose position plus 6 equals the stored
 * value, and attaches a ThemeColorClickListener. A click calls selectColor, which saves the
 * shifted value, restyles the back button outside night mode, and refreshes the grid so the
 * shading moves.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ThemeColorAdapter extends BaseAdapter {

    private View itemView;
    private LayoutInflater inflater;
    private ThemeColorHolder holder;
    private Context context;
    private SharedPreferences themePrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * The +6 shift places color choices after the preset indices 0 to 5 written by ThemeAdapter,
     * so a single key identifies either kind of theme. Example: position 3 stores 9 and gives the
     * purple button. Positions of 7 or more (values above 12) are saved without any button change.
     */
    final void selectColor(int position) {
        prefsEditor.putInt("theme", position + 6);
        prefsEditor.commit();

        // In night mode only the stored value changes; the visible styling stays as it is.
        if (!theme.isNightMode) {
            theme.rootLayout.setBackgroundColor(Color.WHITE);
            switch (position + 6) {
                case 6:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_blue);
                    break;
                case 7:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_green);
                    break;
                case 8:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_pink);
                    break;
                case 9:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_purple);
                    break;
                case 10:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_red);
                    break;
                case 11:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_yellow);
                    break;
                case 12:
                    theme.backButton.setBackgroundResource(R.drawable.bingo_theme_brown);
                    break;
            }
        }
        // Rebuilds every cell so the grey highlight moves to the new choice.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return theme.bingoBackgrounds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id of that cell's background.
        return theme.bingoBackgrounds[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call but is replaced by the tagged one for a recycled
        // cell.
        holder = new ThemeColorHolder();
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.bingo_theme_item, null, false);
            holder.bgView = (TextView) itemView.findViewById(R.id.bingo_theme_bg);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ThemeColorHolder) itemView.getTag();
        }
        // The default of 0 is a preset index, so no color cell is highlighted when nothing has
        // been saved or when a preset theme is active.
        int colorIndex = themePrefs.getInt("theme", 0);

        // The comparison uses the same +6 shift that selectColor stores. Example: a stored 8
        // highlights position 2.
        if (colorIndex == position + 6) {
            itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.bgView.setBackgroundResource(theme.bingoBackgrounds[position]);
        // A new listener on every bind keeps a recycled cell tied to its current position.
        itemView.setOnClickListener(new ThemeColorClickListener(this, position));
        return itemView;
    }

    public ThemeColorAdapter(CustomTheme theme, Context context) {
        super();
        this.theme = theme;
        this.context = context;
        themePrefs = theme.getSharedPreferences("theme", Context.MODE_PRIVATE);
        prefsEditor = themePrefs.edit();
    }

    final CustomTheme theme;
}
