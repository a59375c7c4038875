/*
 * A click listener whose only state is its CustomTheme, so a click on any view it is attached to
 * has the same effect.
 */
package com.alronia.browser;

import android.view.View;

/*
 * Choose a background image on click
 */
class ChooseBackgroundListener implements View.OnClickListener {
	final CustomTheme theme;

	ChooseBackgroundListener(final CustomTheme theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View view) {
		// Opens CustomTheme's background-image chooser; this listener keeps no state.
		theme.chooseBackgroundImage();
	}
}
