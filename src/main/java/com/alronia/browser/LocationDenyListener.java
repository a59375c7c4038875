/*
 * Deny button of the geolocation dialog: it refuses the requesting origin with retain set to
 * false, so the refusal is not stored and a later request asks again, and then dismisses the
 * browser's closeDialog.
 */
package com.alronia.browser;

import android.view.View;
import android.webkit.GeolocationPermissions;

class LocationDenyListener implements View.OnClickListener {
	private final GeolocationPermissions.Callback callback;
	private final String origin;
	final EvieWebChromeClient owner;

	LocationDenyListener(EvieWebChromeClient client,GeolocationPermissions.Callback callback,String requestOrigin) {
		owner = client;
		this.callback = callback;
		origin = requestOrigin;
	}

	public void onClick(View v) {
		callback.invoke(origin, false, false);
		owner.browser.closeDialog.dismiss();
	}
}
