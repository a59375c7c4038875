/*
 * Cancel button of the traffic-alarm dialog; it dismisses the dialog held on FlowControl without
 * saving anything.
 */
package com.alronia.browser;

import android.view.View;

class FlowLimitCancelListener implements View.OnClickListener {
	
	final FlowAlarmDialogListener owner;
	
	FlowLimitCancelListener(FlowAlarmDialogListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.control.alarmDialog.dismiss();
	}

}
