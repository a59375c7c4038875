/*
 * Allow button of the geolocation dialog: it grants the requesting origin location access with
 * retain set to true, so the WebView keeps the grant for later requests, and then dismisses the
 * browser's closeDialog.
 */
package com.alronia.browser;

import android.view.View;
import android.webkit.GeolocationPermissions;

class LocationAllowListener implements View.OnClickListener {
	private final String origin;
	private final GeolocationPermissions.Callback callback;
	final EvieWebChromeClient owner;

	LocationAllowListener(EvieWebChromeClient client,GeolocationPermissions.Callback callback,String requestOrigin) {
		owner = client;
		this.callback = callback;
		origin = requestOrigin;
	}

	public void onClick(View v) {
		callback.invoke(origin, true, true);
		owner.browser.closeDialog.dismiss();
	}

}
