/*
 * Handles the delete button in a file row's long-press popup. It recursively deletes the path
 * stored at the row's position in dirPaths, reloads the current directory, refreshes the list and
 * closes the popup.
 */
package com.alronia.browser;

import android.view.View;

import java.io.File;

class FileDeleteListener implements View.OnClickListener {
	
	final FileItemLongClickListener owner;
	private final int position;
	
	FileDeleteListener(FileItemLongClickListener owner, int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		File tempDeleteFile = new File(owner.adapter.chooser.dirPaths.get(position));
		owner.adapter.chooser.deleteRecursive(tempDeleteFile);
		// The reload runs before notifyDataSetChanged so the adapter redraws from the updated
		// names and paths.
		owner.adapter.chooser.loadDirectory(owner.adapter.chooser.currentPath);
		owner.adapter.notifyDataSetChanged();
		owner.adapter.chooser.popup.dismiss();
	}

}
