/*
 * Restores the first menu button's background when the menu popup closes. Night mode is checked
 * first, then a stored theme value of 12, and the default drawable is used otherwise.
 */
package com.alronia.browser;

import android.content.Context;
import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final EvieBrowser browser;

    MenuDismissListener(EvieBrowser evieBrowser) {
        this.browser = evieBrowser;
    }

    @Override
    public void onDismiss() {
        if (EvieBrowser.nightMode) {
            this.browser.menuButtons[0].setBackgroundResource(R.drawable.menu_open_night);
        } else if (this.browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0) == 12) {
            this.browser.menuButtons[0].setBackgroundResource(R.drawable.menu_open_c);
        } else {
            this.browser.menuButtons[0].setBackgroundResource(R.drawable.menu_open);
        }
    }
}
