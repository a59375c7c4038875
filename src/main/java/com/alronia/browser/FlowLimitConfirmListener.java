/*
 * Confirm button of the traffic-alarm dialog. It reads the typed limit and rejects values above
 * 2048 with a tip. Otherwise it saves the limit, clears the traffic count, resets the usage label
 * and closes the dialog.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.view.View;

class FlowLimitConfirmListener implements View.OnClickListener{
	
	final FlowAlarmDialogListener owner;
	
	FlowLimitConfirmListener(FlowAlarmDialogListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Empty or whitespace-only input does nothing, and the dialog stays open.
		if(owner.control.limitInput.getText().toString().trim() != null && !owner.control.limitInput.getText().toString().trim().equals(""))
		{
			owner.control.flowLimit = Integer.parseInt(owner.control.limitInput.getText().toString().trim());
			// The limit is in megabytes and capped at 2048. A larger value only shows a tip and
			// keeps the dialog open.
			if(owner.control.flowLimit > 2 * 1024)
			{
				owner.control.activityHelper.showToast(owner.control.resources.getString(R.string.flow_alarm_edit_tips));
			}
			else
			{
				SharedPreferences preference = owner.control.getSharedPreferences("FLOWLIMIT", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preference.edit();
				// Stored as a long under "FLOWLIMIT" in the preferences file of the same name.
				editor.putLong("FLOWLIMIT", owner.control.flowLimit);
				editor.commit();
				// Traffic is cleared so usage starts again from zero against the new limit.
				owner.control.clearTraffic();
				// The limit is turned into bytes for display. For example, 500 gives 1024*1024*500
				// = 524288000 bytes, shown after "0/" as formatted by Formatter.formatFileSize.
				owner.control.alarmUsed.setText("0/" + Formatter.formatFileSize(owner.control, 1024 * 1024 * owner.control.flowLimit));
				owner.control.alarmDialog.dismiss();
			}
		}
	}

}
