/*
 * Exercises the browser's page callbacks under Robolectric by calling the app's WebViewClient and
 * WebChromeClient directly, taken from the shadow of the current CustomWebView. Each test opens
 * the app with a view intent for URL, then feeds callbacks in the order a WebView would and checks
 * the browser's views, the dialogs it shows, the URL last loaded into the shadow, and history rows
 * in BrowserDatabase. The client fields must be refreshed with page() whenever the browser moves
 * to another WebView. After each test the browser's load thread is joined and its timeout timer
 * cancelled, so no background work outlives the test, and the server started before it is stopped.
 */
package com.alronia.browser;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.local.CustomWebView;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J14 page events and J16 page theme / ad cleaner. Robolectric has no page engine, so the tests
 * call the app's WebViewClient and WebChromeClient the way WebView does.
 */
@RunWith(RobolectricTestRunner.class)
public class PageEventsTest {
    /**
     * The address every test opens; callbacks are fed this URL or variants of it.
     */
    private static final String URL = "http://www.example.com/";
    /**
     * The asset page the browser loads when a page cannot be shown, and which it does not record
     * in history.
     */
    private static final String ERROR_PAGE = "file:///android_asset/error.html";
    private HttpServer standIns;
    private EvieBrowser browser;
    private CustomWebView web;
    private EvieWebViewClient client;
    private EvieWebChromeClient chrome;
    /**
     * Collects what each callback hands back, in the order the app calls them.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        standIns = AppStart.standIns("");
    }

    @After
    public void stop() throws Exception {
        // Relies on every test having called open(), since browser would otherwise still be null.
        if (browser.loadThread != null) {
            browser.loadThread.join();
        }
        if (browser.loadTimeoutTimer != null) {
            browser.loadTimeoutTimer.cancel();
        }
        standIns.stop(0);
    }

    /** Starts the app with an address to open, as another app hands it on. */
    private void open() {
        // The splash activity is started with the view intent and the browser is built from the
        // intent the splash starts, so the address arrives as it would from another app.
        browser = AppStart.browser(AppStart.splash(new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).get()).get();
        page(browser.getCurrentWebView());
    }

    /**
     * The clients belong to a single WebView, so this must run again when the browser switches
     * pages, as after the link at the block-history check.
     */
    private void page(CustomWebView view) {
        web = view;
        client = (EvieWebViewClient) shadowOf(web).getWebViewClient();
        chrome = (EvieWebChromeClient) shadowOf(web).getWebChromeClient();
    }

    /**
     * Clicks a button in the newest alert dialog and returns that dialog so callers can check
     * whether it closed.
     */
    private static AlertDialog tap(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private static String text(int id) {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private List<String> history() {
        BrowserDatabase db = new BrowserDatabase(browser).open();
        Cursor rows = db.queryHistories();
        List<String> list = new ArrayList<>();
        while (rows.moveToNext()) {
            // Joins the date column and the address column of each history row, giving entries
            // like the date in yyyyMMdd followed by URL.
            list.add(rows.getString(1) + " " + rows.getString(3));
        }
        rows.close();
        db.close();
        return list;
    }

    @Test
    public void loadingPageShowsProgressAndTitleAndIsRecordedOnce() {
        open();
        client.onPageStarted(web, URL, null);
        chrome.onProgressChanged(web, 40);
        // At progress 40 the bar shows with that value and the address field shows the page title;
        // at 90 it is already hidden.
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        assertEquals(40, browser.progressBar.getProgress());
        assertEquals(web.getTitle(), browser.urlInput.getText().toString());
        chrome.onProgressChanged(web, 90);
        assertEquals(View.GONE, browser.progressBar.getVisibility());
        client.onPageFinished(web, URL);
        // Starting and finishing the same address again adds no second row, so history holds one
        // entry.
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(Arrays.asList(today + " " + URL), history());
    }

    @Test
    public void localPagesAndPagesOpenedWhileHistoryIsBlockedAreNotRecorded() {
        open();
        // The local error page is never written to history.
        client.onPageStarted(web, ERROR_PAGE, null);
        client.onPageFinished(web, ERROR_PAGE);
        assertTrue(history().isEmpty());
        // ViewRecord's "block history" toggle; a link followed afterwards opens a new page
        prefs("block_history").putBoolean("block_history", true).commit();
        client.shouldOverrideUrlLoading(web, URL + "next");
        page(browser.getCurrentWebView());
        // The followed link loads on the newly current WebView, and with blocking on it leaves
        // history empty.
        assertEquals(URL + "next", lastUrl());
        client.onPageStarted(web, URL + "next", null);
        client.onPageFinished(web, URL + "next");
        assertTrue(history().isEmpty());
    }

    @Test
    public void scriptDialogsGiveTheUsersAnswerToThePage() {
        open();
        // Alerts and confirms report "ok"; prompts report the string they return.
        JsResult.ResultReceiver receiver = r -> answers.add(r instanceof JsPromptResult ? ((JsPromptResult) r).getStringResult() : "ok");
        // Returning true tells the WebView the app shows the dialog itself.
        assertTrue(chrome.onJsAlert(web, URL, "hello", new JsResult(receiver)));
        assertEquals("hello", text(R.id.located_messege));
        assertFalse(tap(R.id.located_yes).isShowing());
        chrome.onJsConfirm(web, URL, "sure?", new JsResult(receiver));
        tap(R.id.located_yes);
        JsResult refused = new JsResult(receiver);
        chrome.onJsConfirm(web, URL, "sure?", refused);
        assertFalse(tap(R.id.located_no).isShowing());
        assertTrue(shadowOf(refused).wasCancelled());
        chrome.onJsPrompt(web, URL, "name?", "", new JsPromptResult(receiver));
        ((EditText) chrome.jsPromptDialog.findViewById(R.id.keyword_edit)).setText("  Ann ");
        chrome.jsPromptDialog.findViewById(R.id.keyword_edit_ok).performClick();
        JsPromptResult dropped = new JsPromptResult(receiver);
        chrome.onJsPrompt(web, URL, "name?", "", dropped);
        chrome.jsPromptDialog.findViewById(R.id.keyword_edit_cancle).performClick();
        assertFalse(chrome.jsPromptDialog.isShowing());
        // A refused confirm and a cancelled prompt are both cancelled and add nothing to answers,
        // leaving three entries.
        assertTrue(shadowOf(dropped).wasCancelled());
        // the alert lets the page go on as soon as it shows
        assertEquals(Arrays.asList("ok", "ok", "Ann"), answers);
    }

    @Test
    public void locationPromptAllowsOrForbidsTheOriginUnlessTurnedOff() {
        open();
        // Records the origin with the allow and retain flags given to the page.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt(URL, callback);
        // Yes allows and remembers the origin; no refuses and does not remember it.
        tap(R.id.located_yes);
        chrome.onGeolocationPermissionsShowPrompt(URL, callback);
        assertFalse(tap(R.id.located_no).isShowing());
        assertEquals(Arrays.asList(URL + " true true", URL + " false false"), answers);
        chrome.onGeolocationPermissionsShowPrompt(URL, callback);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Hiding the prompt closes the dialog that is showing.
        chrome.onGeolocationPermissionsHidePrompt();
        assertFalse(prompt.isShowing());
        prefs("settings").putBoolean("located_permit", false).commit();
        chrome.onGeolocationPermissionsShowPrompt(URL, callback);
        // With located_permit off no new dialog appears and the callback is not called, so answers
        // stays at two.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, answers.size());
    }

    @Test
    public void certificateWarningProceedsOrStopsThePage() {
        open();
        // An empty subclass is enough for the shadow to record proceed and cancel calls.
        SslErrorHandler handler = new SslErrorHandler() { };
        client.onReceivedSslError(web, handler, null);
        // The warning cannot be dismissed by tapping outside; only its buttons decide.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertFalse(tap(R.id.located_yes).isShowing());
        client.onReceivedSslError(web, handler, null);
        assertFalse(shadowOf(web).wasOnPauseCalled());
        assertFalse(tap(R.id.located_no).isShowing());
        // Answering no pauses the WebView; proceed was called only from the earlier yes, and
        // cancel is never called.
        assertTrue(shadowOf(web).wasOnPauseCalled());
        assertTrue(shadowOf(handler).wasProceedCalled());
        assertFalse(shadowOf(handler).wasCancelCalled());
    }

    @Test
    public void loadErrorShowsErrorPageWhoseLinkReloadsThePage() throws Exception {
        open();
        String failing = "http://nohost.example.org/page";
        // A host lookup failure loads the error asset page instead of asking.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", failing);
        assertEquals(ERROR_PAGE, lastUrl());
        client.onPageStarted(web, ERROR_PAGE, null);
        client.onPageFinished(web, ERROR_PAGE);
        String errorHtml = new String(browser.getAssets().open("error.html").readAllBytes(), UTF_8);
        // The error page calls back into the app through a JavaScript interface named "reload".
        assertTrue(errorHtml.contains("reload.reload()"));
        BrowserRef bridge = (BrowserRef) shadowOf(web).getJavascriptInterface("reload");
        // Calls the bridge from a separate thread as page script would, then idles the main looper
        // so the load it posts runs and reopens the failing address.
        Thread script = new Thread(bridge::reload);
        script.start();
        script.join();
        ShadowLooper.idleMainLooper();
        assertEquals(failing, lastUrl());
        client.onPageStarted(web, failing, null);
        // Starting the failing page again removes the reload interface.
        assertNull(shadowOf(web).getJavascriptInterface("reload"));
    }

    @Test
    public void errorCodesAskReloadOrShowTheErrorPageWhenOffline() {
        open();
        client.onReceivedError(web, 404, "not found", URL + "gone");
        // A 404 dialog is titled with the code and explains a missing page; answering no reloads
        // the page once.
        assertEquals("404", text(R.id.located_title));
        assertEquals(browser.resources.getString(R.string.safe_notfound), text(R.id.located_messege));
        tap(R.id.located_no);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // An address with a space in it gets the spelling message instead.
        client.onReceivedError(web, 404, "not found", "www example");
        assertEquals(browser.resources.getString(R.string.safe_spell_wrong), text(R.id.located_messege));
        client.onReceivedError(web, 503, "busy", URL + "busy");
        // While online, a 503 loads the failing address again.
        assertEquals(URL + "busy", lastUrl());
        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        // With the mobile network disconnected the same error shows the error page.
        client.onReceivedError(web, 503, "busy", URL + "busy");
        assertEquals(ERROR_PAGE, lastUrl());
        // a Wi-Fi-only tablet has no mobile network at all
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Loads URL first so the next assertion proves a new error page load rather than the
        // earlier one.
        web.loadUrl(URL);
        client.onReceivedError(web, 503, "busy", URL + "busy");
        assertEquals(ERROR_PAGE, lastUrl());
    }

    @Test
    public void pageStillLoadingAfterTenSecondsIsStopped() throws Exception {
        open();
        client.onPageStarted(web, URL, null);
        chrome.onProgressChanged(web, 30);
        // ten seconds later the timer thread runs its task
        Thread timer = new Thread(browser.loadTimeoutTask);
        timer.start();
        timer.join();
        ShadowLooper.idleMainLooper();
        assertNull(browser.pendingWebView);
        assertEquals(View.GONE, browser.progressBar.getVisibility());
        // a page that finishes in time cancels its timer, and so does a link followed before then
        client.onPageStarted(web, URL, null);
        // Each page start creates a new timer; the one left is cancelled when the next page starts
        // and the pending one when the page finishes, and a cancelled Timer throws
        // IllegalStateException on schedule.
        java.util.Timer left = browser.loadTimeoutTimer;
        client.onPageStarted(web, URL + "next", null);
        java.util.Timer pending = browser.loadTimeoutTimer;
        client.onPageFinished(web, URL + "next");
        for (java.util.Timer each : Arrays.asList(left, pending)) {
            assertThrows(IllegalStateException.class, () -> each.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1));
        }
    }

    @Test
    public void videoEntersAndLeavesFullScreen() {
        open();
        View video = new View(browser);
        // The video goes full screen in landscape inside videoFrame with the main layout hidden.
        chrome.onShowCustomView(video, () -> answers.add("hidden"));
        // a second video asking for full screen meanwhile is refused, and the first one stays
        chrome.onShowCustomView(new View(browser), () -> answers.add("refused"));
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        assertEquals(View.GONE, browser.mainLayout.getVisibility());
        assertSame(browser.videoFrame, video.getParent());
        chrome.onHideCustomView();
        // The refused video's callback runs at once, before the first video's callback runs on
        // hide, which also restores portrait, the window flags and the main layout and detaches
        // the video.
        assertEquals(Arrays.asList("refused", "hidden"), answers);
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
        assertEquals(View.VISIBLE, browser.mainLayout.getVisibility());
        assertEquals(View.GONE, browser.videoFrame.getVisibility());
        assertNull(video.getParent());
        // A second hide with no video showing calls nothing.
        chrome.onHideCustomView();
        assertEquals(2, answers.size());
    }

    @Test
    public void fileFieldOpensChooserAndThePickGoesBackToThePage() {
        open();
        List<Uri> picked = new ArrayList<>();
        chrome.openFileChooser(picked::add, "image/*", "");
        ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        Uri file = Uri.parse("file:///sdcard/Download/a.png");
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        chrome.openFileChooser(picked::add, null, null);
        chooser = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals("*/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // a camera app may answer with an intent that holds no address
        chrome.openFileChooser(picked::add, null, null);
        chooser = shadowOf(browser).getNextStartedActivityForResult();
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        // A cancelled pick and a result without data both give the page null, and the stored
        // callback is cleared afterwards.
        assertEquals(Arrays.asList(file, null, null), picked);
        assertNull(browser.fileChooserCallback);
    }

    @Test
    public void webBackgroundThemesThePageAndAdCleanerRunsOnFinish() {
        // WebBG and More settings store the picks; the browser reads them when it starts
        prefs("webbg").putInt("webbg", 1).commit();
        open();
        client.onLoadResource(web, URL + "style.css");
        assertTrue(lastUrl().contains("getElementsByTagName('form')") && lastUrl().contains("#87CEEB"));
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertTrue(lastUrl().contains("style.position=='absolute'"));

        // Background 8 with ad blocking off styles sections as transparent when the page finishes.
        prefs("webbg").putInt("webbg", 8).commit();
        prefs("settings").putBoolean("blockAD", false).commit();
        open();
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertTrue(lastUrl().contains("getElementsByTagName('section')") && lastUrl().contains("transparent"));

        // Background 0 adds no script, and ad blocking is still off from above, so the last load
        // stays URL.
        prefs("webbg").putInt("webbg", 0).commit();
        open();
        client.onLoadResource(web, URL + "style.css");
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertEquals(URL, lastUrl());
    }

    /**
     * Returns an editor, so callers must commit for the app to read the value.
     */
    private static SharedPreferences.Editor prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }
}
