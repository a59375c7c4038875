package com.alronia.browser;

import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
	
	final SettingsClickListener owner;
	
	DialogDismissListener3(SettingsClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Closes the popup held by the owner's settings screen.
		owner.settings.popup.dismiss();
	}

}
