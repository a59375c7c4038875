/*
 * Opens the new-folder dialog from the file chooser, except at the root path "/", where a click
 * does nothing. It reuses the search-keyword input layout and relabels and styles it for night or
 * day. It stores the name field on the chooser for NewFolderConfirmListener, then shows the dialog
 * at 300 by 180 dp.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.theme.ScreenUtils;

class NewFolderClickListener implements View.OnClickListener {
	
	final FileChooser chooser;
	
	NewFolderClickListener(FileChooser chooser){
		this.chooser = chooser;
	}

	@Override
	public void onClick(View v) {
		// At "/" no dialog is shown, so no folder can be created directly in the root.
		if (!chooser.currentPath.equals("/")) {
			View dialogView = chooser.getLayoutInflater().inflate(
					R.layout.search_key_input, null);
			TextView title = (TextView) dialogView
					.findViewById(R.id.search_keyword_text);
			// Kept on the chooser rather than in a local so the confirm listener can read the
			// typed name.
			chooser.nameInput = (EditText) dialogView
					.findViewById(R.id.keyword_edit);
			Button button = (Button) dialogView
					.findViewById(R.id.keyword_edit_ok);
			Button cancel = (Button) dialogView
					.findViewById(R.id.keyword_edit_cancle);
			button.setBackgroundResource(chooser.isNight ? R.drawable.confirm_btn_style_night : R.drawable.confirm_btn_day_style);
			cancel.setBackgroundResource(R.drawable.cancle_btn_style);
			button.setText(chooser.getResources().getString(R.string.confirm));
			cancel.setText(chooser.getResources().getString(R.string.cancle));
			title.setText(chooser.getResources().getString(R.string.build));
			if (chooser.isNight) {
				title.setBackgroundResource(R.drawable.toolbar_night);
				chooser.nameInput.setBackgroundResource(R.drawable.medittext);
			} else {
				// Mode 0 is MODE_PRIVATE. The saved "theme" index, defaulting to 0, picks the
				// title background from ScreenUtils.themeBackgrounds.
				SharedPreferences prefs = chooser.getSharedPreferences(
						"theme", 0);
				int id = prefs.getInt("theme", 0);
				title.setBackgroundResource(ScreenUtils.themeBackgrounds[id]);
				chooser.nameInput.setBackgroundResource(R.drawable.medittext);
			}
			// The field starts filled with a default name that the user can edit.
			chooser.nameInput.setText(chooser.getResources().getString(R.string.new_file_name));
			chooser.nameInput.setHint(chooser.getResources().getString(R.string.input_file_name));
			// Typed names are limited to 15 characters.
			chooser.nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			button.setOnClickListener(new NewFolderConfirmListener(this));
			cancel.setOnClickListener(new NewFolderCancelListener(this));
			chooser.dialogBuilder = new AlertDialog.Builder(chooser);
			// The dialog is stored on the chooser so the confirm and cancel listeners can dismiss
			// it.
			chooser.dialog = chooser.dialogBuilder.create();
			chooser.dialog.setView(dialogView, 0, 0, 0, 0);
			chooser.dialog.show();
			Window window = chooser.dialog.getWindow();
			WindowManager.LayoutParams param = window.getAttributes();
			// The size is applied after show(): 300 by 180 dp, converted to pixels by themeHelper.
			param.width = chooser.themeHelper.dpToPx(300);
			param.height = chooser.themeHelper.dpToPx(180);
			chooser.dialog.getWindow().setAttributes(param);
		}
	}

}
