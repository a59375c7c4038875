/*
 * Robolectric shadow of WebView whose setFrame skips WebView's own override and runs View's, so
 * layout gives web views and their child views a real size.
 */
package com.alronia.browser;

import android.view.View;
import android.webkit.WebView;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView has no page engine, which on a device takes the frame the parent lays out;
 * here the frame is set as for any View, so views the app adds into a web view get their size.
 */
@Implements(WebView.class)
public class ShadowSizedWebView extends ShadowWebView {
    /**
     * The real WebView behind this shadow, used as the receiver of View's setFrame.
     */
    @RealObject
    private WebView webView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) throws Throwable {
        // findSpecial with WebView as the special caller binds View's setFrame directly, so
        // neither WebView's override nor this shadow is called again, and View's own return value
        // is passed back.
        return (boolean) MethodHandles.privateLookupIn(WebView.class, MethodHandles.lookup())
                .findSpecial(View.class, "setFrame", MethodType.methodType(boolean.class, int.class, int.class, int.class, int.class), WebView.class)
                .invoke(webView, left, top, right, bottom);
    }
}
