/*
 * Shows a small two-button popup at the touch point when a web view is long-pressed. Images get
 * save and crop options, and links get open-in-new-tab and copy. The buttons, the popup and the
 * image address are stored on the browser, where the button listeners reach the popup to dismiss
 * it.
 */
package com.alronia.browser;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alronia.browser.local.CustomWebView;

class WebViewLongClickListener implements View.OnLongClickListener {

    final EvieBrowser browser;

    CustomWebView webView;

    public WebViewLongClickListener(EvieBrowser evieBrowser, CustomWebView customWebView) {
        this.browser = evieBrowser;
        this.webView = customWebView;
    }

    @Override
    public boolean onLongClick(View view) {
        // The touch point is saved on the browser and used as the popup position.
        this.browser.touchStartX = this.webView.getTouchX();
        this.browser.touchStartY = this.webView.getTouchY();

        LayoutInflater inflater=this.browser.getLayoutInflater();
        View popView=inflater.inflate(R.layout.popupwindow, null, false);
        // Both buttons are looked up and stored on the browser for every hit type, even when no
        // popup is shown.
        this.browser.longPressFirstButton=(Button)popView.findViewById(R.id.saveimage);
        this.browser.longPressSecondButton=(Button)popView.findViewById(R.id.crop_the_img);
        WebView.HitTestResult result = this.webView.getHitTestResult();
        // A plain image and an image inside a link both get the save and crop menu. The image
        // address is kept in longPressImageUrl.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            this.browser.longPressImageUrl = result.getExtra();
            this.browser.longPressFirstButton.setText(this.browser.resources.getString(R.string.save_pic));
            this.browser.longPressSecondButton.setText(this.browser.resources.getString(R.string.crop_pic));
            this.browser.longPressFirstButton.setOnClickListener(new SaveImageClickListener(this));
            this.browser.longPressSecondButton.setOnClickListener(new CropImageClickListener(this));
            // The popup is 100 dp wide for image menus and 120 dp for link menus; the true flag
            // makes it focusable.
            this.browser.popupWindow=new PopupWindow(popView,this.browser.dpToPx(100.0F),ViewGroup.LayoutParams.WRAP_CONTENT,true);
            // PopupWindow needs a background for outside touches to dismiss it, so an empty
            // BitmapDrawable is set.
            this.browser.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.browser.popupWindow.setOutsideTouchable(true);
            this.browser.popupWindow.setFocusable(true);
            this.browser.popupWindow.showAtLocation(this.webView, Gravity.NO_GRAVITY, (int)this.browser.touchStartX, (int)this.browser.touchStartY);
        }
        // SRC_ANCHOR_TYPE never matches the image types, so at most one popup is built per press;
        // other hit types show nothing.
        if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            this.browser.longPressFirstButton.setText(this.browser.resources.getString(R.string.window_open));
            this.browser.longPressSecondButton.setText(this.browser.resources.getString(R.string.copy_link));
            this.browser.longPressFirstButton.setOnClickListener(new OpenLinkClickListener(this,result));
            this.browser.longPressSecondButton.setOnClickListener(new CopyLinkClickListener(this,result));
            this.browser.popupWindow=new PopupWindow(popView,this.browser.dpToPx(120.0F),ViewGroup.LayoutParams.WRAP_CONTENT,true);
            this.browser.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.browser.popupWindow.setOutsideTouchable(true);
            this.browser.popupWindow.setFocusable(true);
            this.browser.popupWindow.showAtLocation(this.webView, Gravity.NO_GRAVITY, (int)this.browser.touchStartX, (int)this.browser.touchStartY);
        }
        // Returning false leaves the long press unconsumed, so the view's default long-press
        // handling still runs.
        return false;
    }

}
