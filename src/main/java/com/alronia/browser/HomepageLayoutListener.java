/*
 * Global-layout listener that judges whether the keyboard is up from how far the home page's root
 * view has shrunk below the screen height, and shows or hides the dictionary row to match.
 */
package com.alronia.browser;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * In portrait, shows the quick-input row of the home page when the screen is more than 300 px
 * taller than the page (the keyboard is up), and hides it otherwise.
 */
class HomepageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Homepage homepage;
    private final DisplayMetrics displayMetrics;

    HomepageLayoutListener(Homepage homepage, DisplayMetrics displayMetrics) {
        this.homepage = homepage;
        this.displayMetrics = displayMetrics;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // In landscape nothing is changed, so the row keeps whatever visibility it had before the
        // rotation.
        if (this.homepage.browser.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: on a 1920 px screen a 1100 px root leaves 820 > 300, so the row shows; a
            // 1850 px root leaves 70, so it hides.
            if (this.displayMetrics.heightPixels - this.homepage.root.getHeight() > 300) {
                this.homepage.dictionaryLayout.setVisibility(View.VISIBLE);
            } else {
                this.homepage.dictionaryLayout.setVisibility(View.GONE);
            }
        }
    }
}
