/*
 * Opens the AboutLicense screen on a click; the Protocol activity stays open beneath it because it
 * is not finished.
 */
package com.alronia.browser;

import android.content.Intent;
import android.view.View;

class OpenAboutLicenseListener implements View.OnClickListener {
	final Protocol protocol;

	OpenAboutLicenseListener(Protocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public void onClick(View view) {
		protocol.startActivity(new Intent(protocol,
				AboutLicense.class));
	}
}
