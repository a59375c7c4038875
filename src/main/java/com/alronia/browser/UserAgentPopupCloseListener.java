/*
 * Click handler that dismisses the user-agent popup, reached through its SettingsClickListener
 * owner, without storing a choice.
 */
package com.alronia.browser;

import android.view.View;

class UserAgentPopupCloseListener implements View.OnClickListener {
	
	final SettingsClickListener owner;
	
	UserAgentPopupCloseListener(SettingsClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Closes the popup held by the owner's settings screen.
		owner.settings.popup.dismiss();
	}

}
