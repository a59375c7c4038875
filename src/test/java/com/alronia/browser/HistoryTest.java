/*
 * Checks the history page from a fresh app start. Pages are either visited through the tab's own
 * page client, so the app records them itself, or inserted straight into BrowserDatabase under
 * chosen day keys. open() then walks the main menu into Viewpage's history tab. The checks cover
 * the rows and headers, tapping and long-pressing a row, the block toggle and clearing. A picked
 * row reaches the browser only through BookmarksTest.deliver, which needs the Viewpage that open()
 * kept in page.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;
import com.app.network.DayKeyFormatter;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J30 ViewRecord, the history page of Viewpage, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class HistoryTest {
    /**
     * The HttpServer returned by AppStart.standIns is started before each test and stopped after
     * it, so every test begins with its own server.
     */
    private HttpServer standIns;
    private EvieBrowser browser;
    /**
     * Set only by open(). BookmarksTest.deliver needs this Viewpage to pass its result back to the
     * browser, so deliver must not run before open().
     */
    private Viewpage page;

    @Before
    public void start() throws Exception {
        standIns = AppStart.standIns("广东省广州市天河区");
        browser = AppStart.browser();
    }

    @After
    public void stop() {
        // HttpServer.stop(0) closes the server without waiting for exchanges still in progress.
        standIns.stop(0);
    }

    @Test
    public void historyIsSplitByDayNewestFirstAndATapOpensIt() throws Exception {
        // b is visited after a, so in the newest-first list for today it must come before a.
        visit(browser.getCurrentWebView(), "http://www.a.com/");
        visit(browser.getCurrentWebView(), "http://www.b.com/");
        // A day key much older than yesterday, so its row falls into the third section rather than
        // today's or yesterday's.
        insert("20000101", "Old", "http://www.old.com/");
        insert(new DayKeyFormatter(browser).getYesterday(), "Y", "http://www.y.com/");
        ViewRecord record = open();
        // Sections hold today, yesterday and older, in that order. Today's two visits show as b
        // then a.
        assertEquals("[http://www.b.com/, http://www.a.com/]", addresses(record.tabLists[0]));
        assertEquals("[http://www.y.com/]", addresses(record.tabLists[1]));
        assertEquals("[http://www.old.com/]", addresses(record.tabLists[2]));
        assertEquals("今天", record.tabButtons[0].getText().toString());
        // Tapping today's first row, b, finishes the page. Once deliver passes the result back,
        // the current tab loads b.
        record.tabLists[0].getChildAt(0).performClick();
        assertTrue(record.isFinishing());
        BookmarksTest.deliver(browser, page);
        assertEquals("http://www.b.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void eachSectionHeaderCollapsesAndExpandsItsOwnList() throws Exception {
        DayKeyFormatter days = new DayKeyFormatter(browser);
        insert(days.getToday(), "T", "http://www.t.com/");
        insert(days.getYesterday(), "Y", "http://www.y.com/");
        insert("20000101", "Old", "http://www.old.com/");
        ViewRecord record = open();
        // For each header i, one click hides list i and leaves the other two visible. A second
        // click shows list i again, so each header toggles only its own list.
        for (int i = 0; i < 3; i++) {
            record.tabButtons[i].performClick();
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? View.GONE : View.VISIBLE, record.tabLists[j].getVisibility());
            }
            record.tabButtons[i].performClick();
            assertEquals(View.VISIBLE, record.tabLists[i].getVisibility());
        }
    }

    @Test
    public void longPressDeletesOrOpensInNewTabWhereBlockedHistoryRecordsNothing() throws Exception {
        WebView first = browser.getCurrentWebView();
        String today = new DayKeyFormatter(browser).getToday();
        insert(today, "A", "http://www.a.com/");
        insert(today, "B", "http://www.b.com/");
        ViewRecord record = open();
        // Only today's rows exist, so the yesterday and older headers are hidden.
        assertEquals(View.GONE, record.tabButtons[1].getVisibility());
        assertEquals(View.GONE, record.tabButtons[2].getVisibility());
        // Rows are newest first, so child 0 is B, which was inserted after A. Its remove item must
        // drop B both from the database and from the shown list.
        BookmarksTest.menu(record.tabLists[0].getChildAt(0)).findViewById(R.id.remove_item).performClick();
        AppStart.idle(100);
        assertEquals("[http://www.a.com/]", stored());
        assertEquals("[http://www.a.com/]", addresses(record.tabLists[0]));

        // Switching blocking on writes true under block_history in the preferences file of the
        // same name.
        record.blockToggle.performClick();
        assertTrue(browser.getSharedPreferences("block_history", 0).getBoolean("block_history", false));
        // The remaining row, A, opened in a new tab finishes the page with result code 3. The
        // browser handles that code by opening a second tab that loads A.
        BookmarksTest.menu(record.tabLists[0].getChildAt(0)).findViewById(R.id.open_item_service).performClick();
        assertTrue(record.isFinishing());
        assertEquals(3, shadowOf(page).getResultCode());
        BookmarksTest.deliver(browser, page);
        assertEquals("2", browser.tabCountButton.getText().toString());
        WebView tab = browser.getCurrentWebView();
        assertEquals("http://www.a.com/", shadowOf(tab).getLastLoadedUrl());
        // c is visited in the new tab and d in the first tab. The stored rows are still only A, so
        // blocking also covers tabs opened before it.
        visit(tab, "http://www.c.com/");
        // the tab that was open before blocking records nothing either
        visit(first, "http://www.d.com/");
        assertEquals("[http://www.a.com/]", stored());
    }

    @Test
    public void clearAsksFirstThenEmptiesEverything() throws Exception {
        insert(new DayKeyFormatter(browser).getToday(), "A", "http://www.a.com/");
        insert("20000101", "Old", "http://www.old.com/");
        ViewRecord record = open();
        // The first clear press is refused with the no button, which closes the dialog and leaves
        // the list showing. The second press is confirmed, which swaps the list for the empty
        // view.
        record.findViewById(R.id.clear_history).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定清空所有浏览记录吗？", ((TextView) dialog.findViewById(R.id.located_messege)).getText().toString());
        dialog.findViewById(R.id.located_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, record.codeLayout.getVisibility());
        record.findViewById(R.id.clear_history).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.located_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, record.codeLayout.getVisibility());
        assertEquals(View.VISIBLE, record.emptyLayout.getVisibility());
        // The database is polled with until rather than read once, in case the delete has not
        // finished when the dialog closes.
        AppStart.until(() -> stored().equals("[]"));
        assertEquals("[]", stored());
    }

    @Test
    public void withoutHistoryTheEmptyViewShowsAndClearAsksNothing() throws Exception {
        ViewRecord record = open();
        assertEquals(View.VISIBLE, record.emptyLayout.getVisibility());
        assertEquals(View.GONE, record.codeLayout.getVisibility());
        assertEquals("暂无浏览记录", ((TextView) record.findViewById(R.id.history_emtyview)).getText().toString());
        record.findViewById(R.id.clear_history).performClick();
        // With nothing stored, clear shows no dialog at all, so the latest dialog stays null.
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Two toggles return the setting to off. Reading it with a default of true proves that a
        // false value was actually written.
        record.blockToggle.performClick();
        record.blockToggle.performClick();
        assertFalse(browser.getSharedPreferences("block_history", 0).getBoolean("block_history", true));
    }

    /** Main menu → bookmarks and history → the history tab; waits for the history to load. */
    private ViewRecord open() throws InterruptedException {
        page = BookmarksTest.openViewpage(browser);
        page.secondTabText.performClick();
        ViewRecord record = BookmarksTest.embedded(page, "History");
        // until polls until the history layout is visible, which shows the records have loaded.
        // The short idle then lets pending UI work run before the lists are read.
        AppStart.until(() -> record.historyLayout.getVisibility() == View.VISIBLE);
        AppStart.idle(100);
        return record;
    }

    /** The page engine's part of a load: it reports the start and the finish to the tab's client. */
    private static void visit(WebView tab, String url) {
        // The client is taken from the shadow and its callbacks are called by hand, start before
        // finish, in the order a real page load reports them.
        WebViewClient client = shadowOf(tab).getWebViewClient();
        tab.loadUrl(url);
        client.onPageStarted(tab, url, null);
        client.onPageFinished(tab, url);
    }

    private void insert(String date, String title, String url) {
        // Each insert opens its own database handle and closes it afterwards, so the row is
        // written directly without going through the page's recording path.
        BrowserDatabase database = new BrowserDatabase(browser).open();
        database.insertHistory(date, title, url);
        database.close();
    }

    private String stored() {
        List<String> rows = new ArrayList<String>();
        BrowserDatabase database = new BrowserDatabase(browser).open();
        Cursor cursor = database.queryHistories();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(3));
        }
        cursor.close();
        database.close();
        return rows.toString();
    }

    /**
     * Reads "his_content" from each adapter item map rather than from child views, so a list whose
     * header is collapsed can still be read.
     */
    private static String addresses(ListView list) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((java.util.Map) list.getAdapter().getItem(i)).get("his_content"));
        }
        return rows.toString();
    }
}
