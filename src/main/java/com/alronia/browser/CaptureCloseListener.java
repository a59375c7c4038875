/*
 * Click handler that closes the capture activity it was built with by calling finish() on it.
 */
package com.alronia.browser;

import android.view.View;

class CaptureCloseListener implements View.OnClickListener{
	
	final MipcaActivityCapture capture;
	
	CaptureCloseListener(MipcaActivityCapture capture){
		this.capture = capture;
	}

	@Override
	public void onClick(View view) {
		capture.finish();
	}

}
