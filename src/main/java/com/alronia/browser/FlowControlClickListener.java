/*
 * Click handler that resets the recorded traffic by calling the activity's clearTraffic() method.
 */
package com.alronia.browser;

import android.view.View;

class FlowControlClickListener implements View.OnClickListener {
	
	final FlowControl control;
	
	FlowControlClickListener(FlowControl control){
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		control.clearTraffic();
	}

}
