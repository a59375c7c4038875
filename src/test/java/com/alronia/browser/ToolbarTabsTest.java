/*
 * Drives the browser activity from its start through the bottom toolbar, the tabs popup and the
 * slidable-pages mode, and checks the activity's fields after each simulated user step. Each test
 * builds a fresh browser through start, which commits the "slidable" setting before
 * AppStart.browser runs, so the mode must be chosen first. The helpers build on one another:
 * search types into the current tab and fires the search action, navigate feeds a hit test and a
 * URL to the web view's client, and openTabs, swipeAway and tapInTabs drive the popup's grid. The
 * StopCountingWebView shadow records stopLoading calls, which the stock shadow does not keep.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.alronia.browser.local.CustomWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J7 bottom toolbar, J8 tabs popup, J9 slidable pages, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolbarTabsTest.StopCountingWebView.class)
public class ToolbarTabsTest {
    /** Robolectric's WebView keeps no trace of stopLoading; this one counts the calls. */
    @Implements(WebView.class)
    public static class StopCountingWebView extends ShadowSizedWebView {
        /**
         * Raised by stopLoading below; the toolbar test reads it to show that the forward button
         * stopped a loading page instead of going forward.
         */
        int stops;

        @Implementation
        protected void stopLoading() {
            stops++;
        }
    }

    @Before
    public void windowed() {
        // fullscreen is static and outlives each activity, so it is reset before every test;
        // otherwise a test that enters full screen would change how back and the search bar behave
        // in the next one.
        EvieBrowser.fullscreen = false;
    }

    private static EvieBrowser start(boolean slidable) {
        // commit writes synchronously before the browser is built, so the new activity reads the
        // chosen mode. With false a link loads in the same view; with true each tab holds a pager
        // of pages, as the adapter counts in the slidable tests show.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("slidable", slidable).commit();
        return AppStart.browser();
    }

    private static int icon(View view) {
        // Returns the drawable resource a view's background was created from, so toolbar icons
        // such as the stop and forward images can be compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void search(EvieBrowser browser, String text) {
        // Always acts on the current tab, so after new tabs are opened it types into whichever tab
        // is current; the idle lets the load run before the caller asserts on the loaded URL.
        browser.tabViews[browser.currentTab].editText.setText(text);
        browser.tabViews[browser.currentTab].editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle(100);
    }

    /** The engine reports a navigation of the page; type is its hit test (a tapped link or 0 for none). */
    private static void navigate(CustomWebView web, String url, int type) {
        // The hit test must be set before the client is asked: in slidable mode an anchor type (a
        // followed link) adds a page to the pager, while 0 replaces the current page as a redirect
        // does.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppStart.idle(100);
    }

    private static void back(EvieBrowser browser) {
        // Only the key-down event is sent; the tests expect onKeyDown alone to step back, leave
        // full screen or ask to exit.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; the event goes straight to
        // the view instead of through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static GridView openTabs(EvieBrowser browser) {
        // Idles first so work from the previous step settles, then clicks the tab-count button;
        // the test fails at once if the popup did not open.
        AppStart.idle(100);
        browser.tabCountButton.performClick();
        AppStart.idle(100);
        assertTrue(browser.buildPagePopup.isShowing());
        return (GridView) browser.buildPagePopup.getContentView().findViewById(R.id.build_page_list);
    }

    /** Drags a thumbnail of the tabs popup down past its height, as a swipe does. */
    private static void swipeAway(EvieBrowser browser, int position) {
        GridView grid = openTabs(browser);
        View item = grid.getChildAt(position);
        // Worked example for a 100 px item: down at top + 10, moves to +50, +100 and +150, and
        // release at +150, one and a half item heights below the start.
        float x = item.getLeft() + 10, y = item.getTop() + 10;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 3; step++) {
            touch(grid, MotionEvent.ACTION_MOVE, x, y + step * item.getHeight() / 2);
        }
        touch(grid, MotionEvent.ACTION_UP, x, y + item.getHeight() * 3 / 2);
        // The idle lets the removal finish, and the dismiss means every call starts from a closed
        // popup when openTabs clicks the count button again.
        AppStart.idle(500);
        browser.buildPagePopup.dismiss();
    }

    private static void tap(EvieBrowser browser, int id) {
        // Finds the view in the activity's own layout, so it reaches toolbar buttons only; views
        // inside the tabs popup go through tapInTabs.
        browser.findViewById(id).performClick();
    }

    private static void tapInTabs(EvieBrowser browser, int id) {
        openTabs(browser);
        browser.buildPagePopup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void toolbarGoesBackForwardStopsReloadsAndReturnsHome() throws Exception {
        // The returned server is stopped on the last line of this test.
        HttpServer standIns = AppStart.standIns("");
        EvieBrowser browser = start(false);
        CustomWebView web = browser.getCurrentWebView();
        // The cast holds because the class-level shadow config makes every WebView's shadow a
        // StopCountingWebView.
        StopCountingWebView engine = (StopCountingWebView) shadowOf(web);
        WebViewClient client = engine.getWebViewClient();
        assertEquals("1", browser.tabCountButton.getText().toString());
        search(browser, "www.a.com");
        assertEquals("http://www.a.com", engine.getLastLoadedUrl());
        assertEquals(View.VISIBLE, EvieBrowser.toolBar.getVisibility());
        // Gives the shadow's history its first entry, which the back tap further down returns to.
        engine.pushEntryToHistory("http://www.a.com");

        navigate(web, "http://b.com/", WebView.HitTestResult.SRC_ANCHOR_TYPE);
        // With slidable off the link loads in the same view; onPageStarted switches the forward
        // button into its stop state, shown by the stop icon.
        client.onPageStarted(web, "http://b.com/", null);
        assertEquals(R.drawable.web_stopload_day, icon(browser.forwardButton));
        tap(browser, R.id.web_forward);
        // While a page loads, the forward button calls stopLoading and never goForward, as the two
        // counters show.
        assertEquals(1, engine.stops);
        assertEquals(0, engine.getGoForwardInvocations());
        engine.pushEntryToHistory("http://b.com/");
        client.onPageFinished(web, "http://b.com/");
        assertEquals(R.drawable.web_forward, icon(browser.forwardButton));

        tap(browser, R.id.web_back);
        assertEquals("http://www.a.com", web.getUrl());
        // menuButtons[2] is drawn at alpha 1.0 while a forward step exists and 0.5 at the newest
        // history entry.
        assertEquals(1.0f, browser.menuButtons[2].getAlpha(), 0f);
        tap(browser, R.id.web_forward);
        assertEquals("http://b.com/", web.getUrl());
        assertEquals(0.5f, browser.menuButtons[2].getAlpha(), 0f);
        tap(browser, R.id.reload_web);
        assertEquals(1, engine.getReloadInvocations());

        // Going home loads about:blank, shows the tab's home view and hides the toolbar.
        tap(browser, R.id.return_homepage);
        assertEquals("about:blank", engine.getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.tabViews[0].getView().getVisibility());
        assertEquals(View.GONE, EvieBrowser.toolBar.getVisibility());
        standIns.stop(0);
    }

    @Test
    public void backWithoutHistoryShowsTheHomePageWhichReopensOnlyALoadedPage() {
        EvieBrowser browser = start(false);
        View home = browser.tabViews[0].getView();
        // With nothing loaded, back leaves the home view showing.
        tap(browser, R.id.web_back);
        assertEquals(View.VISIBLE, home.getVisibility());

        search(browser, "www.a.com");
        assertEquals(View.GONE, home.getVisibility());
        tap(browser, R.id.web_forward);
        // No forward step exists after a single load, so goForward is not called.
        assertEquals(0, shadowOf(browser.getCurrentWebView()).getGoForwardInvocations());
        tap(browser, R.id.web_back);
        // Back from the only loaded page loads about:blank and shows the home page.
        assertEquals("about:blank", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, EvieBrowser.toolBar.getVisibility());
        // Back from the home page reopens the page that was loaded and brings the toolbar back.
        tap(browser, R.id.web_back);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, EvieBrowser.toolBar.getVisibility());
    }

    @Test
    public void pressHighlightFollowsTheFingerAndSurvivesAMissedRelease() {
        EvieBrowser browser = start(true);
        View reload = browser.menuButtons[4];
        // A down puts pressView into the search bar, 5 px left of the pressed button.
        touch(reload, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(browser.searchBar, browser.pressView.getParent());
        assertEquals(reload.getX() - 5, browser.pressView.getX(), 0f);
        // A second down with no release in between takes the highlight away.
        touch(reload, MotionEvent.ACTION_DOWN, 1, 1);
        assertNull(browser.pressView.getParent());
        touch(reload, MotionEvent.ACTION_DOWN, 1, 1);
        // A third down followed by an up ends with no highlight attached.
        touch(reload, MotionEvent.ACTION_UP, 1, 1);
        assertNull(browser.pressView.getParent());
    }

    @Test
    public void tabsPopupListsSwitchesOpensAndSwipesAwayTabs() {
        EvieBrowser browser = start(true);
        search(browser, "www.a.com");
        CustomWebView first = browser.getCurrentWebView();
        assertEquals(1, openTabs(browser).getAdapter().getCount());
        // The new-page button closes the popup, adds a tab and makes it current, so the index
        // moves from 0 to 1.
        browser.buildPagePopup.getContentView().findViewById(R.id.build_page).performClick();
        assertFalse(browser.buildPagePopup.isShowing());
        assertEquals("2", browser.tabCountButton.getText().toString());
        assertEquals(1, browser.currentTab);

        GridView grid = openTabs(browser);
        assertEquals(2, grid.getChildCount());
        View row = grid.getChildAt(0);
        // Row titles are the 1-based tab number, a dot and the page title, and each row has a
        // thumbnail.
        assertEquals("1." + first.getTitle(), ((android.widget.TextView) row.findViewById(R.id.buildpage_item_title)).getText().toString());
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.webbitmap)).getDrawable() != null);
        // Tapping a row switches to that tab, shows only its pager and closes the popup.
        row.performClick();
        assertEquals(0, browser.currentTab);
        assertEquals(View.VISIBLE, browser.tabPagers[0].getVisibility());
        assertEquals(View.GONE, browser.tabPagers[1].getVisibility());
        assertFalse(browser.buildPagePopup.isShowing());

        // Removing tab 1 while tab 0 is current leaves the same web view current.
        swipeAway(browser, 1);
        assertEquals(1, browser.tabCount);
        assertEquals("1", browser.tabCountButton.getText().toString());
        assertSame(first, browser.getCurrentWebView());
    }

    @Test
    public void swipingTabsAwayKeepsTheCurrentOneAndNeverRemovesTheLast() {
        EvieBrowser browser = start(true);
        // Two new pages give three tabs, with the third (index 2) current.
        tapInTabs(browser, R.id.build_page);
        tapInTabs(browser, R.id.build_page);
        Homepage third = browser.tabViews[2];
        // Removing tab 0 shifts the others down, so the third tab is now index 1 and is still
        // current.
        swipeAway(browser, 0);
        assertEquals(2, browser.tabCount);
        assertEquals(1, browser.currentTab);
        assertSame(third, browser.tabViews[browser.currentTab]);
        // Removing the current tab at index 1 makes index 0 current and shows its pager.
        swipeAway(browser, 1);
        assertEquals(0, browser.currentTab);
        assertEquals(View.VISIBLE, browser.tabPagers[0].getVisibility());
        // The last tab is never removed, so tabCount stays at 1.
        swipeAway(browser, 0);
        assertEquals(1, browser.tabCount);
        assertEquals(View.VISIBLE, browser.tabPagers[0].getVisibility());
    }

    @Test
    public void newPageStopsAtFifteenTabs() {
        EvieBrowser browser = start(true);
        // Starting from one tab, fifteen taps try to reach sixteen; the last one is refused with
        // the page_limit toast, leaving 15.
        for (int i = 1; i <= 15; i++) {
            tapInTabs(browser, R.id.build_page);
        }
        assertEquals(15, browser.tabCount);
        assertEquals(browser.getString(R.string.page_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeOthersAndCloseAllAskFirst() {
        EvieBrowser browser = start(true);
        tapInTabs(browser, R.id.build_page);
        tapInTabs(browser, R.id.build_page);
        // Selects the middle of three tabs, so it is the one close-others keeps.
        openTabs(browser).getChildAt(1).performClick();
        Homepage kept = browser.tabViews[1];
        tapInTabs(browser, R.id.remove_other_windows);
        assertTrue(browser.closeDialog.isShowing());
        // Both close actions ask first; "no" closes the dialog and keeps all three tabs.
        browser.closeDialog.findViewById(R.id.located_no).performClick();
        assertFalse(browser.closeDialog.isShowing());
        assertEquals(3, browser.tabCount);

        tapInTabs(browser, R.id.remove_other_windows);
        // "yes" keeps only the current tab, which moves to index 0.
        browser.closeDialog.findViewById(R.id.located_yes).performClick();
        assertEquals(1, browser.tabCount);
        assertSame(kept, browser.tabViews[0]);
        assertEquals("1", browser.tabCountButton.getText().toString());

        tapInTabs(browser, R.id.build_page);
        tapInTabs(browser, R.id.remove_all_windows);
        assertTrue(browser.closeDialog.isShowing());
        // Close-all replaces every tab with a new one, which is why the kept home page is gone,
        // and it also closes the popup.
        browser.closeDialog.findViewById(R.id.located_yes).performClick();
        assertEquals(1, browser.tabCount);
        assertFalse(kept == browser.tabViews[0]);
        assertEquals("1", browser.tabCountButton.getText().toString());
        assertFalse(browser.buildPagePopup.isShowing());
    }

    @Test
    public void slidableModeTurnsFollowedLinksIntoPagesThatBackWalks() {
        EvieBrowser browser = start(true);
        search(browser, "www.a.com");
        CustomWebView first = browser.getCurrentWebView();
        assertEquals("http://www.a.com", shadowOf(first).getLastLoadedUrl());
        // tabIds[0] is the current page index in tab 0's pager: 0 is the home page, 1 the first
        // loaded page.
        assertEquals(1, browser.tabIds[0]);
        navigate(first, "http://b.com/", WebView.HitTestResult.SRC_ANCHOR_TYPE);
        // A followed link adds a page after the current one (home, a.com, b.com makes 3) and moves
        // to it.
        assertEquals(3, browser.tabPagers[0].getAdapter().getCount());
        assertEquals(2, browser.tabIds[0]);
        assertEquals("http://b.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());

        back(browser);
        assertSame(first, browser.getCurrentWebView());
        // Back walks the pager one page at a time; on a loaded page the URL field shows that
        // page's title.
        assertEquals(first.getTitle(), browser.urlInput.getText().toString());
        back(browser);
        assertEquals(0, browser.tabIds[0]);
        assertEquals(View.GONE, EvieBrowser.toolBar.getVisibility());
        back(browser);
        // Back on the home page of the first tab opens the exit dialog, with its never_show option
        // visible.
        assertTrue(browser.alertDialog.isShowing());
        assertEquals(View.VISIBLE, browser.alertDialog.findViewById(R.id.never_show).getVisibility());
    }

    @Test
    public void redirectReplacesThePageAndToolbarWalksThePager() {
        EvieBrowser browser = start(true);
        search(browser, "www.a.com");
        // A navigation without a tapped link replaces the current page, so the pager still holds
        // home and one page.
        navigate(browser.getCurrentWebView(), "http://a.com/next", 0);
        assertEquals(2, browser.tabPagers[0].getAdapter().getCount());
        assertEquals("http://a.com/next", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());

        // The toolbar moves the pager index within 0 to 1; extra back or forward taps at either
        // end leave it unchanged, and home returns to 0.
        tap(browser, R.id.web_back);
        assertEquals(0, browser.tabIds[0]);
        tap(browser, R.id.web_back);
        assertEquals(0, browser.tabIds[0]);
        tap(browser, R.id.web_forward);
        assertEquals(1, browser.tabIds[0]);
        tap(browser, R.id.web_forward);
        assertEquals(1, browser.tabIds[0]);
        tap(browser, R.id.return_homepage);
        assertEquals(0, browser.tabIds[0]);
    }

    @Test
    public void backOnTheFirstPageLeavesFullScreenBeforeAskingToExit() {
        EvieBrowser browser = start(true);
        tap(browser, R.id.main_menu);
        // The menu's full-screen item hides the search bar.
        browser.mainMenuPopup.getContentView().findViewById(R.id.menu_quanping).performClick();
        assertEquals(View.GONE, browser.searchBar.getVisibility());
        back(browser);
        assertFalse(EvieBrowser.fullscreen);
        assertEquals(View.VISIBLE, browser.searchBar.getVisibility());
        // The first back only leaves full screen, so no exit dialog has been created yet.
        assertNull(browser.alertDialog);
        back(browser);
        assertTrue(browser.alertDialog.isShowing());
    }
}
