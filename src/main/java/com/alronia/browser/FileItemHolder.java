/*
 * View holder kept in a file row's tag so getView can reuse the row's icon and name views.
 */
package com.alronia.browser;

import android.widget.ImageView;
import android.widget.TextView;

class FileItemHolder {
	
	final FileChooser chooser;
	
	FileItemHolder(FileChooser chooser){
		this.chooser = chooser;
	}
	
	ImageView icon;
	TextView name;
}
