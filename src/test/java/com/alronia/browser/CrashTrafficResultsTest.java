/*
 * Covers three behaviours of the browser. A crash caught by CrashHandler is stored and offered
 * back on the next start. The per-second traffic recorder adds the app's newly received bytes to
 * today's mobile or Wi-Fi row. Results from other screens reach the browser's onActivityResult.
 * ShadowAppTraffic lets each test set the received-byte counter, and ShadowProcessEnd turns
 * process death into a thrown Error. start resets both shadows and starts the local services
 * before any browser exists, and stop finishes each browser and waits for its load work before the
 * server stops.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.action.FlowInfoStore;
import com.alronia.browser.local.CrashHandler;
import com.alronia.browser.local.CustomWebView;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTrafficStats;

/** J18 crash capture and restore prompt, J19 traffic recorder, J20 results from other screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CrashTrafficResultsTest.ShadowAppTraffic.class, CrashTrafficResultsTest.ShadowProcessEnd.class})
public class CrashTrafficResultsTest {
    private static final String URL = "http://www.example.com/";
    private HttpServer standIns;
    // Browsers that stop finishes at the end of this test; AppStart's own list finishes them only
    // when a later test starts.
    private final List<EvieBrowser> started = new ArrayList<>();

    /** Robolectric's TrafficStats has no per-app counters (-1); here the app's counter is set by the test. */
    @Implements(TrafficStats.class)
    public static class ShadowAppTraffic extends ShadowTrafficStats {
        /**
         * Volatile because the recorder's timer reads it on another thread while the test thread
         * writes it.
         */
        static volatile long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes are always 0, so every recorded total equals received bytes alone.
            return 0;
        }
    }

    /** CrashHandler ends the process; here the end is thrown on the crashing thread, so the test JVM lives on. */
    @Implements(Process.class)
    public static class ShadowProcessEnd extends ShadowProcess {
        static volatile boolean ended;

        /**
         * The Error unwinds only the crashing thread, out of the uncaught-exception handler; ended
         * records that the handler reached this call.
         */
        @Implementation
        protected static void killProcess(int pid) {
            ended = true;
            throw new Error("process ended");
        }
    }

    @Before
    public void start() throws Exception {
        standIns = AppStart.standIns("");
        // A counter of 1000 at start gives the first tick of a fresh browser a known value to
        // record.
        ShadowAppTraffic.received = 1000;
        ShadowProcessEnd.ended = false;
    }

    @After
    public void stop() throws Exception {
        for (EvieBrowser browser : started) {
            browser.finish();
            // Either may be null if no load ran. Joining the load thread keeps it from outliving
            // the test and the server stopped just below.
            if (browser.loadTimeoutTimer != null) {
                browser.loadTimeoutTimer.cancel();
            }
            if (browser.loadThread != null) {
                browser.loadThread.join();
            }
        }
        standIns.stop(0);
    }

    private EvieBrowser browser() {
        EvieBrowser browser = AppStart.browser();
        started.add(browser);
        return browser;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Intent next(EvieBrowser browser, Class<?> screen) {
        // This takes the next pending start-for-result, and checking its class catches a click
        // that opened a different screen.
        Intent intent = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String url(EvieBrowser browser) {
        // A short idle lets a posted load run before the last loaded URL is read; null means
        // nothing was loaded.
        AppStart.idle(50);
        return shadowOf(browser.getCurrentWebView()).getLastLoadedUrl();
    }

    /** Today's row of the mobile (flowinfo) or the Wi-Fi table. */
    private static String today(Context context, boolean wifi) {
        FlowInfoStore store = new FlowInfoStore(context).open();
        // Rows are keyed by the local date in yyyyMMdd form, and column 2 holds the byte total as
        // text. With no row for today this returns null.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Cursor row = wifi ? store.queryWifiInfo(day) : store.queryFlowInfo(day);
        String data = row.moveToFirst() ? row.getString(2) : null;
        row.close();
        store.close();
        return data;
    }

    @Test
    public void crashIsStoredAndNextStartOffersToReopenTheLastPage() throws Exception {
        EvieBrowser browser = browser();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        CustomWebView web = browser.getCurrentWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reporting a finished page lets the browser remember URL as the page to reopen after a
        // crash.
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        // The uncaught exception goes to CrashHandler, which stores the crash flag and then calls
        // killProcess; join waits for all of that to finish.
        crashing.start();
        crashing.join();
        assertTrue(ShadowProcessEnd.ended);
        assertTrue(prefs("crash").getBoolean("crash", false));

        // A second browser in the same application reads the stored crash. Choosing yes loads the
        // remembered URL and clears the flag.
        EvieBrowser next = browser();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(next.resources.getString(R.string.page_recover), ((TextView) prompt.findViewById(R.id.located_title)).getText().toString());
        prompt.findViewById(R.id.located_yes).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(URL, url(next));
        assertFalse(prefs("crash").getBoolean("crash", true));
    }

    @Test
    public void noPromptForTheErrorPageAndCancelKeepsTheHomePage() {
        // The error asset page is never offered back, so no prompt appears even though the flag is
        // set.
        prefs("crash").edit().putBoolean("crash", true).putString("crashUrl", "file:///android_asset/error.html").commit();
        browser();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        prefs("crash").edit().putString("crashUrl", URL).commit();
        EvieBrowser next = browser();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing no leaves the home page shown, so the web view has loaded no URL.
        prompt.findViewById(R.id.located_no).performClick();
        assertFalse(prompt.isShowing());
        assertNull(url(next));
    }

    @Test
    public void trafficIsAddedEverySecondToTodaysMobileOrWifiRow() throws Exception {
        EvieBrowser browser = browser();
        // Traffic is added as the counter's rise since the last tick: 1000 first, then 1600 − 1000
        // = 600, for a total of 1600.
        AppStart.until(() -> "1000".equals(today(browser, false)));
        assertEquals("1000", today(browser, false));
        ShadowAppTraffic.received = 1600;
        AppStart.until(() -> "1600".equals(today(browser, false)));
        assertEquals("1600", today(browser, false));
        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On Wi-Fi the next rise goes to the Wi-Fi row instead: 2000 − 1600 = 400, while the
        // mobile row stays at 1600.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ShadowAppTraffic.received = 2000;
        AppStart.until(() -> "400".equals(today(browser, true)));
        assertEquals("400", today(browser, true));
        assertEquals("1600", today(browser, false));
    }

    @Test
    public void afterAFreshBootOnlyNewTrafficIsAdded() throws Exception {
        // counters restart at boot: the splash resets the baselines and hands on REBOOT
        ShadowAppTraffic.received = 0;
        // Starting from 0 means every later rise counts: 1000, then 500 more, for 1500.
        EvieBrowser browser = browser();
        ShadowAppTraffic.received = 1000;
        AppStart.until(() -> "1000".equals(today(browser, false)));
        ShadowAppTraffic.received = 1500;
        AppStart.until(() -> !"1000".equals(today(browser, false)));
        assertEquals("1500", today(browser, false));
    }

    @Test
    public void aBrowserBuiltAgainFromTheBootLaunchAddsOnlyNewTraffic() throws Exception {
        ShadowAppTraffic.received = 0;
        EvieBrowser browser = AppStart.browser();
        ShadowAppTraffic.received = 1000;
        AppStart.until(() -> "1000".equals(today(browser, false)));
        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ShadowAppTraffic.received = 1600;
        AppStart.until(() -> "600".equals(today(browser, true)));
        browser.finish();
        // the launch intent still says REBOOT, so the new browser takes the counter as a whole once
        ShadowAppTraffic.received = 1700;
        // The exact total after this one-time addition isn't predicted; it is read back, and only
        // the next 100-byte step is asserted.
        EvieBrowser again = Robolectric.buildActivity(EvieBrowser.class, browser.getIntent()).setup().get();
        AppStart.until(() -> !"600".equals(today(again, true)));
        long reset = Long.parseLong(today(again, true));
        ShadowAppTraffic.received = 1800;
        AppStart.until(() -> !String.valueOf(reset).equals(today(again, true)));
        assertEquals(String.valueOf(reset + 100), today(again, true));

        // and the same on mobile data
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        again.finish();
        ShadowAppTraffic.received = 1900;
        EvieBrowser third = Robolectric.buildActivity(EvieBrowser.class, browser.getIntent()).setup().get();
        // Only third goes to started; browser and again were already finished inline.
        started.add(third);
        AppStart.until(() -> !"1000".equals(today(third, false)));
        long mobileReset = Long.parseLong(today(third, false));
        ShadowAppTraffic.received = 2000;
        AppStart.until(() -> !String.valueOf(mobileReset).equals(today(third, false)));
        assertEquals(String.valueOf(mobileReset + 100), today(third, false));
    }

    @Test
    public void historyPickOpensInThisTabOrInANewTab() {
        EvieBrowser browser = browser();
        browser.menuItems[2].performClick();
        Intent viewpage = next(browser, Viewpage.class);
        // Result code 2 opens the Web extra in the current tab, and code 3 opens it in a new tab,
        // so tabCount goes from 1 to 2.
        shadowOf(browser).receiveResult(viewpage, 2, new Intent().putExtra("Web", URL + "a"));
        assertEquals(URL + "a", url(browser));
        assertEquals(1, browser.tabCount);
        browser.menuItems[2].performClick();
        shadowOf(browser).receiveResult(next(browser, Viewpage.class), 3, new Intent().putExtra("Web", URL + "b"));
        assertEquals(URL + "b", url(browser));
        assertEquals(2, browser.tabCount);
    }

    @Test
    public void scanResultOpensAnAddressOrSearchesTheText() {
        EvieBrowser browser = browser();
        browser.tabViews[0].scanButton.performClick();
        Intent scan = next(browser, MipcaActivityCapture.class);
        shadowOf(browser).receiveResult(scan, 6, new Intent().putExtra("result", "www.example.com/x"));
        assertEquals("http://www.example.com/x", url(browser));
        browser.tabViews[0].scanButton.performClick();
        shadowOf(browser).receiveResult(next(browser, MipcaActivityCapture.class), 6, new Intent().putExtra("result", "hello"));
        assertEquals("https://m.baidu.com/s?word=hello", url(browser));
        browser.tabViews[0].scanButton.performClick();
        shadowOf(browser).receiveResult(next(browser, MipcaActivityCapture.class), Activity.RESULT_CANCELED, null);
        assertEquals("https://m.baidu.com/s?word=hello", url(browser));
    }

    @Test
    public void webBackgroundAndThemePicksApplyToTheWindow() {
        EvieBrowser browser = browser();
        browser.mytool(browser.toolButton);
        ((GridView) browser.toolPopup.getContentView().findViewById(R.id.tool_list)).performItemClick(null, 7, 7);
        Intent webBg = next(browser, WebBG.class);
        prefs("webbg").edit().putInt("webbg", 8).commit();
        shadowOf(browser).receiveResult(webBg, Activity.RESULT_OK, null);
        assertEquals(8, EvieBrowser.webBackground);
        assertTrue(browser.rootLayout.getBackground() instanceof BitmapDrawable);
        // a theme picked afterwards drops the picture background
        browser.menuItems[3].performClick();
        browser.settingsPopup.getContentView().findViewById(R.id.view_custom).performClick();
        Intent theme = next(browser, CustomTheme.class);
        // A theme arriving with RESULT_OK resets webBackground and its pref to 0, and theme 6
        // paints the root white.
        prefs("theme").edit().putInt("theme", 6).commit();
        shadowOf(browser).receiveResult(theme, Activity.RESULT_OK, null);
        assertEquals(0, EvieBrowser.webBackground);
        assertEquals(0, prefs("webbg").getInt("webbg", -1));
        assertEquals(Color.WHITE, ((ColorDrawable) browser.rootLayout.getBackground()).getColor());
    }

    @Test
    public void addedLinksAndChangedSettingsComeBack() {
        EvieBrowser browser = browser();
        Homepage home = browser.tabViews[0];
        // The last grid cell opens AddLinks. A referral link inserted directly into the database
        // shows up as one more link after RESULT_OK.
        home.linkGrid.performItemClick(null, home.links.size() - 1, 0);
        Intent addLinks = next(browser, AddLinks.class);
        BrowserDatabase db = new BrowserDatabase(browser).open();
        db.insertReferralLink("http://m.example.com", "Example", "links_baidu");
        db.close();
        int links = home.links.size();
        shadowOf(browser).receiveResult(addLinks, Activity.RESULT_OK, null);
        assertEquals(links + 1, home.links.size());

        browser.menuItems[2].performClick();
        // With slide mode still on, the loaded URL adds a second page to tab 0's adapter.
        shadowOf(browser).receiveResult(next(browser, Viewpage.class), 2, new Intent().putExtra("Web", URL));
        assertEquals(2, browser.tabAdapters[0].getPages().size());
        browser.menuItems[3].performClick();
        browser.settingsPopup.getContentView().findViewById(R.id.more_setting).performClick();
        Intent more = next(browser, OtherSettings.class);
        // On RESULT_OK the browser copies slidable and blockAD from the settings prefs into its
        // statics.
        prefs("settings").edit().putBoolean("slidable", false).putBoolean("blockAD", false).commit();
        shadowOf(browser).receiveResult(more, Activity.RESULT_OK, null);
        assertFalse(EvieBrowser.slidable);
        assertFalse(EvieBrowser.blockAd);
        // slide mode switched off: the tabs are built anew
        assertEquals(1, browser.tabCount);
        assertEquals(1, browser.tabAdapters[0].getPages().size());
    }
}
