/*
 * Click handler for the user-agent popup. It finds the tapped view's id in settings.uaButtonIds,
 * stores the string at the same index of userAgents as "UA" in the "settings" preferences, and
 * then always closes the popup.
 */
package com.alronia.browser;

import android.content.Context;
import android.view.View;

/**
 * Saves the user agent of the tapped button of the UA popup and closes the popup.
 */
class UserAgentClickListener implements View.OnClickListener {

	/**
	 * Index-paired with uaButtonIds; index 0 ("") lets WebView use its own user agent. The other
	 * strings must stay equal to the ones SettingsClickListener compares to highlight a button.
	 */
	static final String[] userAgents = {
			"",
			"Mozilla/5.0 (Linux; U; Android 4.0.1; ja-jp; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30",
			"Mozilla/5.0 (iPhone; CPU iPhone OS 6_0 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A403 Safari/8536.25",
			"Mozilla/5.0 (iPad; CPU OS 5_0_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A405 Safari/7534.48.3",
			"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_7; en-us) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0"
	};

	final OtherSettings settings;

	UserAgentClickListener(OtherSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View view) {
		// uaButtonIds must not be longer than userAgents, or a match past index 4 throws.
		for (int i = 0; i < settings.uaButtonIds.length; i++) {
			if (settings.uaButtonIds[i] == view.getId()) {
				// commit writes synchronously; an id found nowhere stores nothing, yet the popup
				// still closes.
				settings.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("UA", userAgents[i]).commit();
				break;
			}
		}
		settings.popup.dismiss();
	}
}
