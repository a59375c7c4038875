/*
 * Opens the tapped row by loading the directory at its position in dirPaths into the chooser, then
 * tells the adapter to redraw from the new listing.
 */
package com.alronia.browser;

import android.view.View;

class FileItemClickListener implements View.OnClickListener{
	
	final FileListAdapter adapter;
	private final int position;
	
	FileItemClickListener(FileListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.chooser.loadDirectory(adapter.chooser.dirPaths.get(position));
		adapter.notifyDataSetChanged();
	}

}
