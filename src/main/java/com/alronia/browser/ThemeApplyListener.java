package com.alronia.browser;

import android.view.View;

/*
 * Choose a background image on click
 */
class ThemeApplyListener implements View.OnClickListener {
	final CustomTheme theme;

	ThemeApplyListener(final CustomTheme theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View view) {
		// Opens CustomTheme's background-image chooser; this listener keeps no state.
		theme.chooseBackgroundImage();
	}
}
