/*
 * Saves the chosen engine position under the engine key and closes the engine popup. It then
 * updates the engine button and the engine icon of every open tab to that position.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.AdapterView;

class SearchEngineItemClickListener implements AdapterView.OnItemClickListener {
	
	SearchEngineItemClickListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		browser.enginePrefsEditor.putInt("engine", pos);
		browser.enginePrefsEditor.commit();
		browser.searchEnginePopup.dismiss();
		// pos indexes engineBackgrounds directly, so the list order must match that array.
		browser.searchEngineButton.setBackgroundResource(EvieBrowser.engineBackgrounds[pos]);
		for (int i = 0; i < browser.tabCount; i++) {
			browser.tabViews[i].setEngineIcon(pos);
		}
	}

	final EvieBrowser browser;
}
