/*
 * In portrait only, shows or hides the edit dictionary view on every layout pass by comparing the
 * screen height with the edit list's height. In landscape the view is left as it is.
 */
package com.alronia.browser;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvieBrowser browser;

    KeyboardLayoutListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onGlobalLayout() {
        if (this.browser.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a screen height of 1920 and a list height of 1500 give 420, so the view
            // is shown; a list height of 1700 gives 220 and hides it.
            if (this.browser.displayMetrics.heightPixels - this.browser.editList.getHeight() > 300) {
                this.browser.editDictionary.setVisibility(View.VISIBLE);
            } else {
                this.browser.editDictionary.setVisibility(View.GONE);
            }
        }
    }
}
