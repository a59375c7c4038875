/*
 * Persists the no-picture toggle. Each change swaps the toggle between its checked and unchecked
 * backgrounds and writes the state as boolean "nshowImage" in the preferences file of the same
 * name.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ImageShowToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final FlowControl control;
	
	ImageShowToggleListener(FlowControl control){
		this.control = control;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences preference = control.getSharedPreferences("nshowImage", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		if(isChecked)
		{
			control.noPictureToggle.setBackgroundResource(R.drawable.toggle_checked);
		}
		else
		{
			control.noPictureToggle.setBackgroundResource(R.drawable.toggle_uncheck);
		}
		edit.putBoolean("nshowImage", isChecked);
		// commit() writes synchronously, so the value is stored before the handler returns.
		edit.commit();
	}

}
