/*
 * Dispatches taps in the tool menu by position and always dismisses the tool popup first.
 * Positions 0 to 7 each start one action, mostly on the tab captured at construction, and any
 * other position does nothing.
 */
package com.alronia.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alronia.browser.action.FindInPageDialog;
import com.alronia.browser.local.CustomWebView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final EvieBrowser browser;
    private final CustomWebView tab;

    MenuItemClickListener(EvieBrowser evieBrowser, CustomWebView customWebView) {
        this.browser = evieBrowser;
        this.tab = customWebView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.browser.toolPopup.dismiss();
        switch (i) {
            case 0:
                // Position 0 opens the collect editor, prefilled with this tab's title and URL.
                this.browser.showCollectEdit(this.tab.getTitle(), this.tab.getUrl());
                return;
            case 1:
                try {
                    this.browser.startCrop(this.tab);
                    return;
                } catch (Exception e) {
                    // If cropping throws, any shared crop bitmap left behind is recycled and set
                    // to null so it is not drawn after recycling; the exception itself is
                    // swallowed.
                    if (EvieBrowser.cropBitmap != null && !EvieBrowser.cropBitmap.isRecycled()) {
                        EvieBrowser.cropBitmap.recycle();
                        EvieBrowser.cropBitmap = null;
                        return;
                    }
                    return;
                }
            case 2:
                // Positions 2, 3 and 7 open other activities; 3 and 7 expect a result back under
                // request codes 6 and 9.
                this.browser.startActivity(new Intent(this.browser, FlowControl.class));
                return;
            case 3:
                this.browser.startActivityForResult(new Intent(this.browser, MipcaActivityCapture.class), 6);
                return;
            case 4:
                // Position 4 builds a fresh find-in-page dialog over this tab and the web frame on
                // every tap.
                new FindInPageDialog(this.browser, this.tab, this.browser.webFrame).showInputDialog();
                return;
            case 5:
                this.browser.captureScreenshot(this.tab);
                return;
            case 6:
                // Sharing uses the browser's current tab, not the tab captured at construction.
                // With no current tab, it falls through to the share-failed toast.
                CustomWebView currentWebView = this.browser.getCurrentWebView();
                if (currentWebView != null) {
                    String title = currentWebView.getTitle();
                    if (title == null) {
                        title = "";
                    }
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/*");
                    // A tab id of 0, the id PageItemClickListener treats as the home page, shares
                    // the app's own title and text instead of page details.
                    if (this.browser.tabIds[this.browser.currentTab] == 0) {
                        shareIntent.putExtra("android.intent.extra.SUBJECT", this.browser.resources.getString(R.string.app_share_title));
                        shareIntent.putExtra("android.intent.extra.TEXT", this.browser.resources.getString(R.string.app_share_content));
                    } else {
                        // A null or empty title is replaced with localized placeholders. For a
                        // title News, the text is the app_share_from string, a newline, News, a
                        // newline, then the page URL with share_content appended directly.
                        shareIntent.putExtra("android.intent.extra.SUBJECT", title.equals("") ? this.browser.resources.getString(R.string.no_theme) : title);
                        StringBuilder stringBuilder = new StringBuilder(String.valueOf(this.browser.resources.getString(R.string.app_share_from)));
                        stringBuilder.append("\n");
                        stringBuilder.append(title.equals("") ? this.browser.resources.getString(R.string.no_title) : title);
                        stringBuilder.append("\n");
                        stringBuilder.append(currentWebView.getUrl()).append(this.browser.resources.getString(R.string.share_content));
                        shareIntent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                    }
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no activity can handle the chooser, the exception is caught and the tap
                    // ends without the failure toast.
                    try {
                        this.browser.startActivity(Intent.createChooser(shareIntent, this.browser.resources.getString(R.string.share)));
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.getLocalizedMessage();
                        return;
                    }
                }
                this.browser.toaster.showToast(this.browser.resources.getString(R.string.share_failed));
                return;
            case 7:
                this.browser.startActivityForResult(new Intent(this.browser, WebBG.class), 9);
                return;
            default:
                return;
        }
    }
}
