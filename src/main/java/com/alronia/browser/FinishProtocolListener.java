/*
 * Closes the Protocol activity when the view it is attached to is clicked.
 */
package com.alronia.browser;

import android.view.View;

class FinishProtocolListener implements View.OnClickListener {
	final Protocol protocol;

	FinishProtocolListener(Protocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public void onClick(View view) {
		protocol.finish();
	}
}
