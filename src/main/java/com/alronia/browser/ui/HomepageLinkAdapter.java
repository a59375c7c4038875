/*
 * Binds a list of link maps to homepage cells, each showing a drawable chosen by name and a title,
 * plus a delete button in edit mode. Each map needs a source key naming a drawable in the app
 * package and a name key for the label. setNightMode and setEditMode only change a flag and call
 * notifyDataSetChanged, so the visible cells rebind with the new colour and button state.
 */
package com.alronia.browser.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alronia.browser.R;

import java.util.List;
import java.util.Map;

public class HomepageLinkAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	List data;
	private Resources resource;
	private String packageName;
	private boolean nightMode = false;
	private boolean editMode = false;
	private View convertView;
	private HomepageLinkViewHolder holder;
	
	@SuppressWarnings("rawtypes")
	public HomepageLinkAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
		this.resource = this.context.getResources();
		this.packageName = this.context.getPackageName();
	}
	
	/**
	 * The position must lie within data, and the element is cast to Map.
	 */
	@SuppressWarnings("rawtypes")
	public Map getEntry(int position) {
		return (Map) (data.get(position));
	}
	
	public void setNightMode(boolean isNightMode) {
		this.nightMode = isNightMode;
		notifyDataSetChanged();
	}
	
	public void setEditMode(boolean isEditMode) {
		this.editMode = isEditMode;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When a recycled view arrives, this new holder is replaced by the one cached in its tag.
		holder = new HomepageLinkViewHolder();
		if (convertView == null) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.convertView = inflater.inflate(R.layout.homepage_link_item, null);
			holder.icon = (TextView) this.convertView.findViewById(R.id.homepage_link_item_icon);
			holder.title = (TextView) this.convertView.findViewById(R.id.homepage_link_text);
			holder.deleteButton = (Button) this.convertView.findViewById(R.id.homepage_link_item_del);
			this.convertView.setTag(holder);
		}else {
			this.convertView = convertView;
			holder = (HomepageLinkViewHolder) this.convertView.getTag();
		}
		
		if (this.nightMode) {
			holder.title.setTextColor(this.context.getResources().getColor(R.color.night_text_color));
		}else {
			holder.title.setTextColor(Color.BLACK);
		}
		
		/*
		 * Sets the link's icon.
		 * */
		holder.icon.setBackgroundResource(this.resource.getIdentifier((String) ((Map)this.data.get(position)).get("source"), "drawable", this.packageName));
		/*
		 * Sets the link's title.
		 * */
		holder.title.setText(((Map)this.data.get(position)).get("name").toString());
		holder.deleteButton.setBackgroundResource(R.drawable.input_item_clean_bg);
		// In edit mode the last entry becomes the done cell: its icon and title are replaced and
		// it gets no delete button, while every other cell shows the button. Outside edit mode no
		// cell shows it.
		if (position == this.data.size()-1 && this.editMode) {
			holder.deleteButton.setVisibility(View.GONE);
			holder.icon.setBackgroundResource(R.drawable.links_manage_done_btn_style);
			holder.title.setText(this.context.getResources().getString(R.string.done));
		}else if (this.editMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		}else if (!this.editMode) {
			holder.deleteButton.setVisibility(View.GONE);
		}
		// The listener captures the position of this bind and is replaced on every rebind, so a
		// recycled cell never keeps an old position.
		holder.deleteButton.setOnClickListener(new HomepageLinkDeleteListener(this, position));
		return this.convertView;
	}

}
