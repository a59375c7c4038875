/*
 * Opens a long-pressed link in a new tab, limited by the browser's tab count, after closing the
 * popup.
 */
package com.alronia.browser;

import android.view.View;
import android.webkit.WebView;

class OpenLinkClickListener implements View.OnClickListener{
    private final WebView.HitTestResult result;

    final WebViewLongClickListener longPressListener;

    OpenLinkClickListener(WebViewLongClickListener webViewLongClickListener,WebView.HitTestResult result) {
        this.longPressListener = webViewLongClickListener;
        this.result = result;
    }

    public void onClick(View view) {
        this.longPressListener.browser.popupWindow.dismiss();
        // With 14 tabs a new one opens; at 15 or more the page-limit toast shows instead.
        if (this.longPressListener.browser.tabCount< 15) {
            this.longPressListener.browser.newTab(result.getExtra().toString());
        } else {
            this.longPressListener.browser.toaster.showToast(this.longPressListener.browser.resources.getString(R.string.page_limit));
        }
    }
}
