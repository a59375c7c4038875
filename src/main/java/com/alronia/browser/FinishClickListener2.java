package com.alronia.browser;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

	FinishClickListener2(FileChooser filechooser) {
		chooser = filechooser;
	}
	final FileChooser chooser;

	public void onClick(View view) {
		// Closes the file chooser without saving a path.
		chooser.finish();
	}
}
