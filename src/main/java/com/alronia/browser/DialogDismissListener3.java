package com.alronia.browser;

import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
	
	final DialogHolder owner;
	
	DialogDismissListener3(DialogHolder owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Closes the popup held by the owner's settings screen.
		owner.settings.popup.dismiss();
	}

}
