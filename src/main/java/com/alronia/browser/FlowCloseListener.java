/*
 * Click handler that closes the FlowControl activity by calling its finish() method.
 */
package com.alronia.browser;

import android.view.View;

class FlowCloseListener implements View.OnClickListener {
	
	final FlowControl control;
	
	FlowCloseListener(FlowControl control){
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		control.finish();
	}

}
