/*
 * Passes a click on a color cell to ThemeColorAdapter.selectColor with the unshifted cell position
 * captured at construction; the adapter adds the shift.
 */
package com.alronia.browser;

import android.view.View;

class ThemeColorClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        adapter.selectColor(position);
    }

    ThemeColorClickListener(ThemeColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final ThemeColorAdapter adapter;
    private final int position;
}
