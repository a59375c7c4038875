/*
 * View holder kept in a language row's tag, with the row's name and check-mark views.
 */
package com.alronia.browser;

import android.widget.TextView;

class LanguageItemHolder {
	TextView name;
	TextView check;
}
