/*
 * Cancel button of the new-folder dialog; it dismisses the dialog stored on the chooser without
 * creating anything.
 */
package com.alronia.browser;

import android.view.View;

class NewFolderCancelListener implements View.OnClickListener {
	
	final NewFolderClickListener owner;
	
	NewFolderCancelListener(NewFolderClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.chooser.dialog.dismiss();
	}

}
