/*
 * Saves one checkbox row's toggled state to preferences and into the owning dialog's list, by row
 * position.
 */
package com.alronia.browser.action;

import android.widget.CompoundButton;

class CacheCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ClearCacheDialog owner;
	private int position;

	public CacheCheckListener(ClearCacheDialog clearCacheDialog, int position) {
		this.owner=clearCacheDialog;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The key is "check" plus the row, so row 2 writes "check2".
		owner.prefsEditor.putBoolean("check" + position, isChecked);
		owner.prefsEditor.commit();
		owner.checked.set(position, isChecked);
	}

}
