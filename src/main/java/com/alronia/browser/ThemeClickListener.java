/*
 * Forwards a click on a theme row to ThemeAdapter.selectTheme, using the row index fixed when the
 * listener was created.
 */
package com.alronia.browser;

import android.view.View;

class ThemeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        adapter.selectTheme(position);
    }

    ThemeClickListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final ThemeAdapter adapter;
    private final int position;
}
