/*
 * Supplies the rows of the clear-cache list, each a title plus a checkbox set from checkStates.
 * Every row gets a CacheCheckListener bound to its position, so toggles flow back to the owning
 * dialog. Rows are recycled through the ItemHolder kept in the view tag, and text colour follows
 * the owner's night mode.
 */
package com.alronia.browser.action;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alronia.browser.R;

import java.util.List;

class ClearCacheAdapter extends BaseAdapter {

	private Context context;
	/**
	 * checkStates needs at least as many Boolean entries as titles, since getCount counts titles
	 * and getView reads both lists by position.
	 */
	private List titles;
	private List checkStates;
	private LayoutInflater inflater;
	private View itemView;
	private ItemHolder holder;
	final ClearCacheDialog owner;

	public ClearCacheAdapter(ClearCacheDialog clearCacheDialog, Context context,
			List titles, List checkStates) {
		this.owner=clearCacheDialog;
		this.context = context;
		this.titles = titles;
		this.checkStates = checkStates;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ItemHolder();
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.clear_cache_items, null);
			holder.checkBox = (CheckBox) itemView.
					findViewById(R.id.clear_cache_cheks);
			holder.textView = (TextView) itemView
					.findViewById(R.id.clear_cache_texts);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ItemHolder) itemView.getTag();
		}
		if (owner.nightMode) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.night_text_color));
		} else {
			holder.textView.setTextColor(Color.BLACK);
		}
		holder.textView.setText((CharSequence) this.titles.get(position));
		// The fresh listener is attached before setChecked, so if a recycled checkbox changes
		// state, the callback writes to this row's position rather than to the row the view last
		// showed.
		holder.checkBox.setOnCheckedChangeListener(new CacheCheckListener(
				owner, position));
		holder.checkBox.setChecked((Boolean) this.checkStates.get(position));
		return itemView;
	}

}
