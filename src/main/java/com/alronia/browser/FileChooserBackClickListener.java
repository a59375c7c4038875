/*
 * Back button of the file chooser: a click finishes the given FileChooser, and no result is set
 * here.
 */
package com.alronia.browser;

import android.view.View;

class FileChooserBackClickListener implements View.OnClickListener {

	FileChooserBackClickListener(FileChooser filechooser) {
		chooser = filechooser;
	}
	final FileChooser chooser;

	public void onClick(View view) {
		// Closes the file chooser without saving a path.
		chooser.finish();
	}
}
