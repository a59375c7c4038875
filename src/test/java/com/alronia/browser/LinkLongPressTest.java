/*
 * Simulates a long press on the current page by giving the WebView shadow a hit test result and
 * calling the view's long-click listener directly. A link gets the popup with open and copy
 * buttons, other targets get none, and new tabs stop at 15. The limit is checked both from the
 * popup and from a history pick returned to the browser.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;

import com.alronia.browser.local.CustomWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J13 (links): a long-pressed text link opens in a new tab (at most 15) or is copied. */
@RunWith(RobolectricTestRunner.class)
public class LinkLongPressTest {
    /**
     * Suffixes are added to this link to tell copied or opened entries apart.
     */
    private static final String LINK = "http://www.example.com/next";
    private HttpServer standIns;
    private EvieBrowser browser;

    @Before
    public void start() throws Exception {
        standIns = AppStart.standIns("");
        browser = AppStart.browser();
    }

    @After
    public void stop() {
        standIns.stop(0);
    }

    private void longPress(int hitType, String extra) {
        CustomWebView web = browser.getCurrentWebView();
        // The listener reads the hit test result, so it must be set before the call. The listener
        // returns false, leaving the event unconsumed.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(hitType, extra));
        // the page engine hands a long press to the view's long-click listener
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
    }

    @Test
    public void longPressedLinkOpensInNewTabOrIsCopied() {
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK);
        assertEquals(browser.resources.getString(R.string.window_open), browser.longPressFirstButton.getText().toString());
        assertEquals(browser.resources.getString(R.string.copy_link), browser.longPressSecondButton.getText().toString());
        // The first button opens the link in a new tab, closes the popup and raises the tab count
        // to 2.
        browser.longPressFirstButton.performClick();
        AppStart.idle(50);
        assertFalse(browser.popupWindow.isShowing());
        assertEquals("2", browser.tabCountButton.getText().toString());
        assertEquals(LINK, shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());

        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK + "#copy");
        browser.longPressSecondButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService("clipboard");
        // The second button puts the exact link, including its #copy suffix, on the clipboard and
        // shows the copy toast.
        assertEquals(LINK + "#copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(browser.resources.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertFalse(browser.popupWindow.isShowing());
    }

    @Test
    public void otherTargetsGetNoMenuAndTabsStopAtFifteen() {
        // An edit-text target builds no popup at all, so popupWindow stays null.
        longPress(WebView.HitTestResult.EDIT_TEXT_TYPE, null);
        assertNull(browser.popupWindow);

        // The loop runs from 2 to 15 and opens 14 more tabs, reaching 15. The next open is refused
        // with the page-limit toast.
        for (int i = 2; i <= 15; i++) {
            longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK + i);
            browser.longPressFirstButton.performClick();
            AppStart.idle(50);
        }
        assertEquals("15", browser.tabCountButton.getText().toString());
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK);
        browser.longPressFirstButton.performClick();
        assertEquals("15", browser.tabCountButton.getText().toString());
        assertEquals(browser.resources.getString(R.string.page_limit), ShadowToast.getTextOfLatestToast());

        // a history pick "open in new tab" (request 2, result 3) keeps the same limit
        browser.menuItems[2].performClick();
        Intent viewpage = shadowOf(browser).getNextStartedActivityForResult().intent;
        ShadowToast.reset();
        shadowOf(browser).receiveResult(viewpage, 3, new Intent().putExtra("Web", LINK));
        // The pick is refused as well, so tabCount stays 15 and the same toast appears.
        assertEquals(15, browser.tabCount);
        assertEquals(browser.resources.getString(R.string.page_limit), ShadowToast.getTextOfLatestToast());
    }
}
