package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J15: each new page's domain is asked of the web-scan stand-in; the answer drives the address-bar icon. */
@RunWith(RobolectricTestRunner.class)
public class WebSafetyTest {
    private HttpServer standIns;
    private EvieBrowser browser;

    @Before
    public void start() throws Exception {
        standIns = AppStart.standIns("广东省广州市天河区");
        browser = AppStart.browser();
    }

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        standIns.stop(0);
    }

    /** Does the page engine's part: the page starts, the check thread runs, its answer reaches the icon. */
    private int open(String url) throws InterruptedException {
        android.webkit.WebView webView = browser.getCurrentWebView();
        // The shadow WebView loads nothing, so the client's page-start callback is called directly
        // with the url; null stands for no favicon.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        // join(10000) gives up after ten seconds without failing, so a lookup that is too slow
        // shows up as a wrong icon rather than as a timeout.
        browser.loadThread.join(10000);
        // Runs what is pending on the main looper; without it, a result posted there would not
        // have reached the icon yet.
        ShadowLooper.idleMainLooper();
        // Reads the resource id the background drawable was loaded from, so a background set by
        // hand with setBackgroundResource is seen the same way.
        return shadowOf(browser.webIcon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void safePageShowsTheSafeIcon() throws Exception {
        assertEquals(R.drawable.web_security_safe, open("http://www.baidu.com/s?wd=x"));
        assertEquals("http://www.baidu.com/s?wd=x", browser.currentUrl);
        // Null means no AlertDialog has been shown in this test, because Robolectric clears its
        // shadow state between tests.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void warnDangerAndIgnore() throws Exception {
        // Two different warn-rated pages, one over https, both give the warn icon and no dialog:
        // only a danger rating raises a warning.
        assertEquals(R.drawable.web_security_warn, open("http://risky.example.net/"));
        assertEquals(R.drawable.web_security_warn, open("https://ads.example.net/a.html"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Besides the danger icon, this raises a warning dialog whose title is the
        // web_security_danger text.
        assertEquals(R.drawable.web_security_danger, open("http://phishing.example.org/login"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(browser.getString(R.string.web_security_danger),
                ((TextView) warning.findViewById(R.id.located_title)).getText().toString());
        // located_no acts as "ignore": it closes the dialog and stores the exact URL in
        // ignoredUrl.
        warning.findViewById(R.id.located_no).performClick();
        assertFalse(warning.isShowing());
        assertEquals("http://phishing.example.org/login", browser.ignoredUrl);

        // Another page, then the ignored one again: danger icon, but no second warning.
        assertEquals(R.drawable.web_security_safe, open("http://www.example.com/"));
        assertEquals(R.drawable.web_security_danger, open("http://phishing.example.org/login"));
        // The latest dialog is still the first one, which shows that no new warning was built for
        // the ignored URL.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());

        // A different dangerous address still warns; "confirm" only closes the warning.
        open("http://malware.example.org/");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object, now showing, means a second warning was built rather than the first
        // one being shown again.
        assertTrue(second != warning && second.isShowing());
        second.findViewById(R.id.located_yes).performClick();
        assertFalse(second.isShowing());
        // Confirm leaves ignoredUrl at the first address, so only the "no" button changes it.
        assertEquals("http://phishing.example.org/login", browser.ignoredUrl);
    }

    @Test
    public void unratedSiteShowsUnknownAndFailedLookupsGiveTheCodesAnswer() throws Exception {
        assertEquals(R.drawable.web_security_danger, open("http://phishing.example.org/"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A domain the service has not rated answers a state outside 0-3: the unknown icon.
        assertEquals(R.drawable.web_security_unknown, open("http://unlisted.example.com/"));
        // Reloading the same address asks nothing, so the icon stays.
        browser.webIcon.setBackgroundResource(R.drawable.web_security_safe);
        assertEquals(R.drawable.web_security_safe, open("http://unlisted.example.com/"));
        // With the service gone the lookup fails, and the checker's answer is again 0.
        assertEquals(R.drawable.web_security_danger, open("http://malware.example.org/"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        standIns.stop(0);
        // The path /x makes this a new address, so a lookup is made and fails, and the icon moves
        // from danger to safe.
        assertEquals(R.drawable.web_security_safe, open("http://malware.example.org/x"));
    }
}
