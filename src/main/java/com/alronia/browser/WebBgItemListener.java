/*
 * Click handler for one background grid cell. Position 8 opens a system chooser for an openable
 * image with request code 1, and shows a toast when no app can handle it. Any other position saves
 * its index under "webbg" and refreshes the grid, whose getView then applies the new background.
 */
package com.alronia.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class WebBgItemListener implements View.OnClickListener {
	final WebBgAdapter adapter;
	private final int position;

	WebBgItemListener(final WebBgAdapter webBgAdapter, int position) {
		this.adapter = webBgAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (position == 8) {
			try {
				Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
				getImage.addCategory(Intent.CATEGORY_OPENABLE);
				getImage.setType("image/*");
				adapter.webBg.startActivityForResult(
						Intent.createChooser(getImage, adapter.webBg.resources
								.getString(R.string.file_chooser_webbg_title)), 1);
			} catch (ActivityNotFoundException ex) {
				adapter.webBg.toaster.showToast(adapter.webBg.resources
						.getString(R.string.file_chooser_notfound));
			}

		} else {
			adapter.selectedIndex = position;

			// Mode 0 equals Context.MODE_PRIVATE, so this is the same file the adapter reads.
			final SharedPreferences webBgRecord = adapter.webBg.getSharedPreferences(
					"webbg", 0);
			webBgRecord.edit().putInt("webbg", adapter.selectedIndex).commit();

			adapter.notifyDataSetChanged();
		}
	}
}
