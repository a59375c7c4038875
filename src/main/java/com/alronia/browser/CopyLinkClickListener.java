/*
 * Copies the address from a long-press hit test to the clipboard, then closes the long-press popup
 * and confirms with a toast. It reaches the browser through the long-click listener that built it.
 */
package com.alronia.browser;

import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;

class CopyLinkClickListener implements View.OnClickListener {
    final WebViewLongClickListener longPressListener;
    private final WebView.HitTestResult result;

    CopyLinkClickListener(WebViewLongClickListener webViewLongClickListener, WebView.HitTestResult result) {
        this.longPressListener = webViewLongClickListener;
        this.result = result;
    }

    /**
     * String.valueOf turns a null extra into the text "null" rather than throwing.
     */
    public void onClick(View view) {
        ((ClipboardManager) this.longPressListener.browser.getSystemService("clipboard")).setText(String.valueOf(this.result.getExtra()));
        this.longPressListener.browser.popupWindow.dismiss();
        this.longPressListener.browser.toaster.showToast(this.longPressListener.browser.resources.getString(R.string.copy_success));
    }
}
