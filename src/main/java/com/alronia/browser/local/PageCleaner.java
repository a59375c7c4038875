/*
 * Runs two javascript: URLs in the page currently loaded.
 */
package com.alronia.browser.local;

public class PageCleaner {

	public static void cleanPage(CustomWebView customWebView) {
		customWebView.loadUrl("javascript:var scripts=document.getElementsByTagName('script');for(var i=0;i<scripts.length;i++){scripts[i].window.open('');}");
		// Reads only inline style.position, not computed style. void(0) keeps the page from being
		// replaced by the script's result.
		customWebView.loadUrl("javascript:var divs=document.getElementsByTagName('div');for(var i=0;i<divs.length;i++){if(divs[i].style.position=='absolute'||divs[i].style.position=='fixed'){divs[i].style.display='none';}}void(0);");
	}

}
