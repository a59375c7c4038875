/*
 * Adapter for the chooser's directory listing. The row count comes from dirNames and the items
 * from dirPaths, so both lists must keep the same length and order. Each bound row gets click,
 * touch and long-press listeners that open, record the touch point of, and delete the entry at
 * that position.
 */
package com.alronia.browser;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class FileListAdapter extends BaseAdapter {
	
	final FileChooser chooser;

	public FileListAdapter(FileChooser chooser) {
		super();
		this.chooser = chooser;
	}

	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call.
	 */
	private FileItemHolder holder = null;

	@Override
	public int getCount() {
		return chooser.dirNames.size();
	}

	@Override
	public Object getItem(int position) {
		return chooser.dirPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled, and the holder in the tag saves repeated
		// findViewById lookups.
		if (convertView == null) {
			holder = new FileItemHolder(chooser);
			convertView = chooser.getLayoutInflater().inflate(R.layout.file_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(holder);
		} else {
			holder = (FileItemHolder) convertView.getTag();
		}
		if (chooser.isNight) {
			holder.name.setTextColor(chooser.getResources().getColor(
					R.color.night_text_color));
		} else {
			holder.name.setTextColor(Color.BLACK);
		}
		holder.icon.setBackgroundResource(R.drawable.file_icon);
		holder.name.setText(chooser.dirNames.get(position));
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		convertView.setOnClickListener(new FileItemClickListener(this, position));
		convertView.setOnTouchListener(new FileItemTouchListener(this));
		convertView.setOnLongClickListener(new FileItemLongClickListener(this, position));
		return convertView;
	}

}
