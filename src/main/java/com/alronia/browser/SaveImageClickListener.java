/*
 * Starts a SaveImageTask for the browser with an empty argument array, then closes the long-press
 * popup.
 */
package com.alronia.browser;

import android.view.View;

class SaveImageClickListener implements View.OnClickListener{
    final WebViewLongClickListener longPressListener;

    SaveImageClickListener(WebViewLongClickListener webViewLongClickListener) {
        this.longPressListener = webViewLongClickListener;
    }

    public void onClick(View view) {
        new SaveImageTask(this.longPressListener.browser).execute(new String[0]);
        this.longPressListener.browser.popupWindow.dismiss();
    }
}
