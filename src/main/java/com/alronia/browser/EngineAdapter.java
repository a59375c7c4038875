/*
 * Feeds a list of search engines into a list view, turning each entry into an inflated engine_item
 * row. Each item must be a HashMap whose "engine_bg" and "engine_text" values are Integer resource
 * ids. getView sets the row's background and label from those ids. It colours red the label of the
 * engine whose position is saved in the "engine" preferences.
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

class EngineAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private View convertView;
	private EngineViewHolder holder;
	
	final EvieBrowser browser;
	
	public EngineAdapter(final EvieBrowser browser, Context c, List data) {
		this.browser = browser;
		
		items = data;
		context = c;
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
		return 0;
	}

	/**
	 * A recycled row gets its holder back from the view tag. A newly inflated row is tagged with a
	 * fresh holder so that later reuse finds both TextViews.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new EngineViewHolder();
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.convertView = inflater.inflate(R.layout.engine_item, null,
					false);
			holder.icon = (TextView) this.convertView
					.findViewById(R.id.engine_bg);
			holder.label = (TextView) this.convertView
					.findViewById(R.id.engine_text);
			this.convertView.setTag(holder);
		} else {
			this.convertView = convertView;
			holder = (EngineViewHolder) this.convertView.getTag();
		}
		holder.icon.setBackgroundResource((Integer) ((HashMap) items
				.get(position)).get("engine_bg"));
		holder.label.setText(browser.resources.getString((Integer) ((HashMap) items
				.get(position)).get("engine_text")));

		// The saved preference is a row position with default 0, so with nothing saved the first
		// row is shown as selected. Other rows get the night text colour or black.
		if (browser.getSharedPreferences("engine", Context.MODE_PRIVATE)
				.getInt("engine", 0) == position) {
			holder.label.setTextColor(Color.RED);
		} else {
			holder.label
					.setTextColor(EvieBrowser.nightMode ? browser.resources.getColor(R.color.night_text_color) : Color.BLACK);
		}

		return this.convertView;
	}

}
