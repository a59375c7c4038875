package com.alronia.browser;

import android.view.View;

/*
 * Cancel theme and exit Theme Customise Activity
 */
class ThemeCancelListener implements View.OnClickListener {
	final CustomTheme theme;

	ThemeCancelListener(final CustomTheme theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View view) {
		// The caller receives result code 4 when the theme screen closes this way.
		theme.setResult(4);
		theme.finish();
	}
}
