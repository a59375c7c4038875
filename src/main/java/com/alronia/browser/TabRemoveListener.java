/*
 * When an item is removed from the tab list, drops that tab's title and the tab itself and
 * refreshes the list. It never removes the last remaining tab.
 */
package com.alronia.browser;

class TabRemoveListener implements com.nativ.OnItemRemoveListener {
          
	TabRemoveListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onItemRemoved(int position) {
		if (browser.tabCount > 1) {
			browser.pageTitles.remove(position);
			browser.removeTab(position);
			browser.buildPageAdapter.notifyDataSetChanged();
		}
	}
	
	final EvieBrowser browser;
}
