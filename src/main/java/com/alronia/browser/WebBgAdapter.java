/*
 * Grid adapter for the web background picker: each cell is a colored circle with a name, taken
 * from the parallel colors and names lists. Each getView reads the saved choice from the "webbg"
 * preferences into selectedIndex, highlights that cell and applies its background to the
 * activity's scroll view. WebBgItemListener, attached to every cell, saves a new choice and
 * refreshes the grid. Position 8 is the custom-image entry: its circle stays transparent and, when
 * selected, the image at "webbg_path" is shown, falling back to the sky_day drawable.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/*
 * WebBackground changing controller
 * Read and set WebBackground
 */
class WebBgAdapter extends BaseAdapter {
	final WebBG webBg;
	private List colors;
	private List names;
	private View itemView;
	private WebBgViewHolder holder;
	int selectedIndex;

	public WebBgAdapter(final WebBG webBg, List colors, List names) {
		super();
		this.webBg = webBg;
		this.colors = colors;
		this.names = names;
	}

	@Override
	public int getCount() {
		return colors.size();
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
		holder = new WebBgViewHolder();
		if (convertView == null) {

			itemView = webBg.getLayoutInflater().inflate(R.layout.webbg_item, null);

			holder.background = (RelativeLayout) itemView.findViewById(R.id.webbg_icon_bg);
			holder.icon = (ImageView) itemView.findViewById(R.id.webbg_icon);
			holder.label = (TextView) itemView.findViewById(R.id.webbg_names);

			// save the view holder, can avoid running findViewById more than once
			itemView.setTag(holder);

		} else {
			itemView = convertView;
			holder = (WebBgViewHolder) itemView.getTag();
		}

		final SharedPreferences webBgRecord = webBg.getSharedPreferences("webbg", Context.MODE_PRIVATE);
		// The choice is read for every cell so the highlight matches the latest saved value after
		// notifyDataSetChanged; 0 is the default when nothing is saved.
		selectedIndex = webBgRecord.getInt("webbg", 0);

		// mutate gives this cell's drawable its own state, so setting one circle's color does not
		// change the others that share the resource.
		holder.icon.setBackgroundResource(R.drawable.circle_shape);
		if (position == 8) {
			((GradientDrawable) holder.icon.getBackground().mutate()).setColor(Color.TRANSPARENT);
		} else {
			((GradientDrawable) holder.icon.getBackground().mutate()).setColor(Color.parseColor((String) colors.get(position)));
		}

		holder.label.setText((CharSequence) names.get(position));

		// Only the selected cell sets the scroll view background, so it is applied each time that
		// cell is bound.
		if (selectedIndex == position) {
			if (selectedIndex == 8) {
				holder.background.setBackgroundColor(Color.TRANSPARENT);

				final String bgFile = webBg.getSharedPreferences("webbg", Context.MODE_PRIVATE).getString("webbg_path", "");
				if (bgFile.equals("")) {
					webBg.scrollView.setBackgroundResource(R.drawable.sky_day);
				} else {
					Bitmap bitmap = null;
					if (bgFile.equals("")) {
						bitmap = BitmapFactory.decodeResource(webBg.resources, R.drawable.sky_day);
					} else {
						final File bgImage = new File(bgFile);
						// A saved path whose file no longer exists falls back to sky_day rather
						// than to the custom image.
						if (bgImage.exists()) {
							bitmap = BitmapFactory.decodeFile(bgFile);
						} else {
							bitmap = BitmapFactory.decodeResource(webBg.resources, R.drawable.sky_day);
						}
					}

					final Drawable bgDrawable = new BitmapDrawable(bitmap);
					webBg.scrollView.setBackgroundDrawable(bgDrawable);
				}

			} else {
				holder.background.setBackgroundColor(Color.parseColor("#1E90FF"));
				webBg.scrollView.setBackgroundColor(Color.parseColor((String) colors.get(position)));
			}
		} else {

			if (position != 8) {
				holder.background.setBackgroundColor(Color.parseColor("#F0F8FF"));
			} else {
				holder.background.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		itemView.setOnClickListener(new WebBgItemListener(this, position));

		return itemView;
	}

}
