/*
 * Saves the on/off state of a toggle in the "block_history" preference file and swaps the toggle's
 * background drawable to match the new state.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class BlockHistoryCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ViewRecord viewRecord;

	BlockHistoryCheckListener(ViewRecord viewRecord) {
		this.viewRecord = viewRecord;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches write the same key in the same file; only the stored boolean and the
		// drawable differ. commit() writes synchronously, before the background changes.
		if(isChecked){
			SharedPreferences.Editor editor = viewRecord.getSharedPreferences("block_history", Context.MODE_PRIVATE).edit();
			editor.putBoolean("block_history", true);
			editor.commit();
			viewRecord.blockToggle.setBackgroundResource(R.drawable.toggle_checked);
		} else {
			SharedPreferences.Editor editor = viewRecord.getSharedPreferences("block_history", Context.MODE_PRIVATE).edit();
			editor.putBoolean("block_history", false);
			editor.commit();
			viewRecord.blockToggle.setBackgroundResource(R.drawable.toggle_uncheck);
		}
	}
}
