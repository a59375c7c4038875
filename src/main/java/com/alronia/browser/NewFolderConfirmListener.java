/*
 * Confirm button of the new-folder dialog. With a non-blank name it closes the dialog and creates
 * currentPath/name, along with any missing parent folders, unless it already exists. It then
 * reloads and redraws the listing.
 */
package com.alronia.browser;

import android.view.View;

import java.io.File;

class NewFolderConfirmListener implements View.OnClickListener {
	
	final NewFolderClickListener owner;
	
	NewFolderConfirmListener(NewFolderClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A blank or whitespace-only name leaves the dialog open and creates nothing.
		if(!"".equals(owner.chooser.currentPath) && !"".equals(owner.chooser.nameInput.getText().toString().trim()) && owner.chooser.nameInput.getText().toString().trim() != null)
		{
			owner.chooser.dialog.dismiss();
			// The name is trimmed first. For example, currentPath "/data/x" and name " Music "
			// give "/data/x/Music".
			File newFolder = new File(owner.chooser.currentPath+"/"+owner.chooser.nameInput.getText().toString().trim());
			if(!newFolder.exists())
			{
				newFolder.mkdirs();
			}
			owner.chooser.loadDirectory(owner.chooser.currentPath);
			owner.chooser.adapter.notifyDataSetChanged();
		}
	}

}
