/*
 * Binds history entries, each a HashMap read under "his_title" and "his_content", to list_item
 * rows. Every bind attaches three listeners that share this adapter: a touch listener stores the
 * press point in touchX/touchY, the long-click listener reads it to place its popup, and a click
 * listener gets the row's position. Night mode is read once, in the constructor, so a later change
 * shows only in a new adapter.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

class HistoryAdapter extends BaseAdapter {

	final ViewRecord viewRecord;

	List history = new ArrayList();
	private View itemView;
	private ListItemViews holder;

	/**
	 * Row-local coordinates of the most recent ACTION_DOWN, shared by every row.
	 */
	float touchX, touchY;

	private Context context;
	private boolean nightMode;
	private Random random;

	public HistoryAdapter(ViewRecord viewRecord, List mHistory, Context mContext) {
		this.viewRecord = viewRecord;
		history = mHistory;
		context = mContext;
		// The flag is read once, from a preference file named "is_night" under the key "is_night".
		SharedPreferences preferences = context.getSharedPreferences("is_night", Context.MODE_PRIVATE);
		nightMode = preferences.getBoolean("is_night", false);
		random = new Random();
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// A fresh intent is built on every bind. HistoryEntryClickListener adds the URL extras to
		// it later.
		viewRecord.intent = new Intent(viewRecord, EvieBrowser.class);

		holder = new ListItemViews();

		// With no recycled row, a row is inflated and its three child views are cached in the
		// holder stored as its tag. A recycled row hands the holder back through getTag() without
		// any lookups.
		if (convertView == null) {
			itemView = viewRecord.getLayoutInflater().inflate(R.layout.list_item, null, false);
			holder.titleView = (TextView) itemView.findViewById(R.id.history_title);
			holder.contentView = (TextView) itemView.findViewById(R.id.history_content);
			holder.iconView = (ImageView) itemView.findViewById(R.id.history_icon);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ListItemViews) itemView.getTag();
		}

		holder.titleView.setSingleLine(true);
		holder.contentView.setSingleLine(true);

		// titleView shows the title and contentView shows the content.
		holder.titleView.setText((CharSequence) ((HashMap) history
				.get(position)).get("his_title"));
		holder.contentView.setText((CharSequence) ((HashMap) history
				.get(position)).get("his_content"));
		holder.contentView.setTextColor(nightMode ? Color.parseColor("#B0C4DE") : Color.BLACK);
		holder.titleView.setTextColor(nightMode ? Color.parseColor("#B0C4DE") : Color.BLACK);

		// Pick a random icon background for the entry
		switch (random.nextInt(5)) {
		case 0:
			holder.iconView.setBackgroundResource(viewRecord.tabColorIds[0]);
			break;
		case 1:
			holder.iconView.setBackgroundResource(viewRecord.tabColorIds[1]);
			break;
		case 2:
			holder.iconView.setBackgroundResource(viewRecord.tabColorIds[2]);
			break;
		case 3:
			holder.iconView.setBackgroundResource(viewRecord.tabColorIds[3]);
			break;
		case 4:
			holder.iconView.setBackgroundResource(viewRecord.tabColorIds[4]);
			break;
		}

		// The listeners are replaced on every bind, so a recycled row always carries the position
		// it now shows.
		itemView.setOnClickListener(new HistoryEntryClickListener(this, position));
		itemView.setOnTouchListener(new HistoryItemTouchListener(this));
		itemView.setOnLongClickListener(new HistoryItemLongClickListener(this, position));

		return itemView;
	}
}
