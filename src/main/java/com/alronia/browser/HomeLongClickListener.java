/*
 * Long-press handler for the inflated homepage view; it consumes every long press by returning
 * true and does nothing else.
 */
package com.alronia.browser;

import android.view.View;

class HomeLongClickListener implements View.OnLongClickListener {
    final Homepage homepage;

    HomeLongClickListener(Homepage homepage) {
        this.homepage = homepage;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        return true;
    }
}
