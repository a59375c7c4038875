/*
 * Drives the browser activity in Robolectric to check the address bar's edit mode, input history,
 * quick keys and search-engine chooser. Helpers enter edit mode by sending a single down event to
 * the bar and submit text with the search button. Results are read from three places: the WebView
 * shadow's last loaded URL, the input-history table, and view visibility. Because loaded returns
 * the last URL ever loaded, a check that nothing new was loaded compares against the previous
 * search.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3 address bar, J4 input history, J5 quick-insert and caret keys, J6 search-engine chooser. */
@RunWith(RobolectricTestRunner.class)
public class AddressBarTest {
    /** Starts the app, opens a page from the home box as a user does (the address bar shows), touches the bar. */
    private static EvieBrowser onPageWithBarTouched() {
        // The home-box search opens a page, which makes the bar visible; the later touch is what
        // switches the bar to edit mode.
        EvieBrowser browser = AppStart.browser();
        browser.tabViews[0].editText.setText("example.com");
        browser.tabViews[0].getView().findViewById(R.id.home_edit_search).performClick();
        touch(browser.urlInput);
        return browser;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (5, 5) is sent, with no up event; the bar's reaction to that down is
        // all these tests rely on.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    private static String loaded(EvieBrowser browser) {
        return shadowOf(browser.getCurrentWebView()).getLastLoadedUrl();
    }

    private static String search(EvieBrowser browser, String text) {
        touch(browser.urlInput);
        browser.urlInput.setText(text);
        browser.searchButton.performClick();
        // If the submit loads nothing, this returns the previous page's URL.
        return loaded(browser);
    }

    private static int storedInputs(EvieBrowser browser, String text) {
        BrowserDatabase database = new BrowserDatabase(browser);
        database.open();
        // The count is the number of history rows the query gives for the text; the tests expect 1
        // for stored once and 0 for not stored.
        Cursor cursor = database.queryInputHistory(-1L, text);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    /** Lays the window out at the given height (the soft keyboard resizes it) and runs its layout listeners. */
    private static void layOut(EvieBrowser browser, int height) {
        View root = browser.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, height);
        // dispatchOnGlobalLayout is called by hand because measure and layout alone do not notify
        // global-layout listeners.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static int drawableId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void addressBarOpensAddressesAndSearchesText() {
        EvieBrowser browser = onPageWithBarTouched();
        assertEquals(View.VISIBLE, browser.editLayout.getVisibility());
        assertEquals(View.GONE, browser.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.searchEngineButton.getVisibility());
        assertEquals(View.VISIBLE, browser.searchButton.getVisibility());
        assertEquals(View.GONE, browser.toolButton.getVisibility());
        assertEquals(View.GONE, browser.webIcon.getVisibility());
        assertEquals("http://example.com", browser.urlInput.getText().toString());

        browser.urlInput.setText("www.example.cn/a");
        browser.searchButton.performClick();
        assertEquals("http://www.example.cn/a", loaded(browser));
        assertEquals(View.GONE, browser.editLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.mainLayout.getVisibility());
        assertEquals(1, storedInputs(browser, "www.example.cn/a"));

        touch(browser.urlInput);
        browser.urlInput.setText("robolectric");
        // 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search action, which submits the same
        // way as the button. This text is not taken as an address, so it goes to the default
        // engine's search URL.
        browser.urlInput.onEditorAction(3);
        assertEquals("https://m.baidu.com/s?word=robolectric", loaded(browser));
        assertEquals(1, storedInputs(browser, "robolectric"));
    }

    @Test
    public void addressRulesInputRecordAndLeavingEditMode() {
        EvieBrowser browser = onPageWithBarTouched();
        // Addresses that already carry a scheme are loaded exactly as typed.
        assertEquals("https://www.example.com/", search(browser, "https://www.example.com/"));
        assertEquals("http://x.com", search(browser, "http://x.com"));
        // A query is percent-encoded: a space becomes %20, & becomes %26, # becomes %23 and %
        // becomes %25.
        assertEquals("https://m.baidu.com/s?word=fish%20%26%20chips%20%2310%25", search(browser, "fish & chips #10%"));
        search(browser, "http://x.com");
        // Submitting the same text twice leaves a single history row.
        assertEquals(1, storedInputs(browser, "http://x.com"));

        // commit writes the preference at once, so the next search already sees recording switched
        // off.
        browser.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("save_input_record", false).commit();
        search(browser, "not kept");
        assertEquals(0, storedInputs(browser, "not kept"));

        // A blank field turns the submit button into cancel, which leaves edit mode and loads nothing.
        touch(browser.urlInput);
        browser.urlInput.setText(" ");
        assertEquals(browser.getString(R.string.cancle), browser.searchButton.getText().toString());
        browser.searchButton.performClick();
        assertEquals(View.GONE, browser.editLayout.getVisibility());
        // The last loaded URL is still the previous search's, so cancel loaded nothing.
        assertEquals("https://m.baidu.com/s?word=not%20kept", loaded(browser));

        // Text being edited stays when the bar is touched again; Back leaves edit mode.
        touch(browser.urlInput);
        browser.urlInput.setText("half typ");
        touch(browser.urlInput);
        assertEquals("half typ", browser.urlInput.getText().toString());
        // Back is consumed (true) while in edit mode and restores the normal bar: the icon and
        // tool button come back, and the submit and engine buttons hide.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, browser.editLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.webIcon.getVisibility());
        assertEquals(View.VISIBLE, browser.toolButton.getVisibility());
        assertEquals(View.GONE, browser.searchButton.getVisibility());
        assertEquals(View.GONE, browser.searchEngineButton.getVisibility());
    }

    /** The row of the suggestion list that shows the given text, after a layout pass. */
    private static View row(EvieBrowser browser, String text) {
        // List rows exist only after a layout pass; at 470 the window is tall enough that the
        // layout listener keeps the key row hidden.
        layOut(browser, 470);
        for (int i = 0; i < browser.editList.getChildCount(); i++) {
            View row = browser.editList.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.input_item_text)).getText().toString())) {
                return row;
            }
        }
        // A missing row fails the test here instead of returning null.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void inputHistoryFiltersFillsDeletesAndClears() {
        EvieBrowser browser = onPageWithBarTouched();
        search(browser, "apple pie");
        search(browser, "banana");
        search(browser, "Apple");
        touch(browser.urlInput);
        browser.urlInput.setText("app");
        // Only "apple pie" is expected to match "app", so the differently cased "Apple" does not;
        // the clear-all button stays hidden while text filters the list.
        assertEquals(1, browser.editTextHelper.getCount());
        assertEquals(View.GONE, browser.clearInputHistoryButton.getVisibility());
        row(browser, "apple pie").performClick();
        assertEquals("apple pie", browser.urlInput.getText().toString());

        browser.urlInput.setText("");
        // An empty field lists the whole history: four entries here, one more than the three
        // searched in this test.
        assertEquals(4, browser.editTextHelper.getCount());
        row(browser, "banana").findViewById(R.id.clean_the_inputitem).performClick();
        assertEquals(0, storedInputs(browser, "banana"));
        assertEquals(3, browser.editTextHelper.getCount());

        assertEquals(View.VISIBLE, browser.clearInputHistoryButton.getVisibility());
        browser.clearInputHistoryButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The no button closes the confirm dialog and keeps the history; the yes button clears all
        // of it and empties the list.
        dialog.findViewById(R.id.located_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, storedInputs(browser, "Apple"));
        browser.clearInputHistoryButton.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.located_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, storedInputs(browser, "Apple"));
        assertEquals(0, browser.editTextHelper.getCount());
    }

    @Test
    public void quickKeysInsertAtCaretAndCaretKeysWrap() {
        EvieBrowser browser = onPageWithBarTouched();
        browser.urlInput.setText("example");
        browser.urlInput.setSelection(0);
        // With the caret at 0 the www key inserts at the front; each later key appends at the end,
        // and the result is 20 characters long.
        browser.findViewById(R.id.www).performClick();
        browser.urlInput.setSelection(browser.urlInput.length());
        for (int id : new int[] {R.id.com, R.id.cn, R.id.divider, R.id.edit_point}) {
            browser.findViewById(id).performClick();
        }
        assertEquals("www.example.com.cn/.", browser.urlInput.getText().toString());

        browser.urlInput.setSelection(0);
        // Moving left from position 0 wraps to the end, 20; the next press steps back to 19.
        browser.findViewById(R.id.edit_last).performClick();
        assertEquals(20, browser.urlInput.getSelectionStart());
        browser.findViewById(R.id.edit_last).performClick();
        assertEquals(19, browser.urlInput.getSelectionStart());
        browser.urlInput.setSelection(20);
        // Moving right from the end, 20, wraps to 0 and then steps to 1.
        browser.findViewById(R.id.edit_next).performClick();
        assertEquals(0, browser.urlInput.getSelectionStart());
        browser.findViewById(R.id.edit_next).performClick();
        assertEquals(1, browser.urlInput.getSelectionStart());

        // The key row shows while the keyboard shrinks the window and hides when it is gone.
        layOut(browser, 470);
        assertEquals(View.GONE, browser.editDictionary.getVisibility());
        layOut(browser, 200);
        assertEquals(View.VISIBLE, browser.editDictionary.getVisibility());
    }

    private static void pickEngine(EvieBrowser browser, int position) {
        touch(browser.urlInput);
        browser.searchEngineButton.performClick();
        assertTrue(browser.searchEnginePopup.isShowing());
        GridView grid = (GridView) browser.searchEnginePopup.getContentView().findViewById(R.id.search_engine_list);
        // The item view is built by the adapter and passed with its position, so the click does
        // not depend on the popup's grid having child views.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        assertFalse(browser.searchEnginePopup.isShowing());
    }

    @Test
    public void pickedEngineIsStoredShownOnEveryTabAndSearches() {
        EvieBrowser browser = AppStart.browser();
        // A second tab is opened through the tab popup, so the pick can be checked on both tabs'
        // home pages.
        browser.tabCountButton.performClick();
        browser.buildPagePopup.getContentView().findViewById(R.id.build_page).performClick();
        assertEquals(2, browser.tabCount);
        browser.tabViews[1].editText.setText("example.com");
        browser.tabViews[1].getView().findViewById(R.id.home_edit_search).performClick();

        pickEngine(browser, 1);
        // The pick is kept as its index under the key engine in the engine preferences file.
        assertEquals(1, browser.getSharedPreferences("engine", Context.MODE_PRIVATE).getInt("engine", 0));
        assertEquals(R.drawable.biying_bg, drawableId(browser.searchEngineButton));
        for (int i = 0; i < 2; i++) {
            assertEquals(R.drawable.biying_bg, drawableId(browser.tabViews[i].getView().findViewById(R.id.home_search_engine)));
        }
        // A search then goes to engine 1's search URL, with the query as the q parameter.
        assertEquals("http://cn.bing.com/search?q=q", search(browser, "q"));
    }

    @Test
    public void everyEngineSearchesWhereItsLabelSaysAndThePickOutlivesARestart() {
        EvieBrowser browser = onPageWithBarTouched();
        String[] hosts = {"m.baidu.com", "cn.bing.com", "m.so.com", "m.sm.cn", "m.sogou.com"};
        String[] labels = {"百度", "必应", "好搜", "神马", "搜狗"};
        for (int i = 0; i < hosts.length; i++) {
            pickEngine(browser, i);
            // Only the host of the loaded URL is compared, so each engine's path and query form
            // are not checked here.
            assertEquals(hosts[i], Uri.parse(search(browser, "q")).getHost());
            // The popup marks the stored engine in red, the others in the day text colour.
            browser.searchEngineButton.performClick();
            GridView grid = (GridView) browser.searchEnginePopup.getContentView().findViewById(R.id.search_engine_list);
            for (int j = 0; j < hosts.length; j++) {
                TextView label = (TextView) grid.getAdapter().getView(j, null, grid).findViewById(R.id.engine_text);
                assertEquals(labels[j], label.getText().toString());
                // The colour follows the stored pick: red at the index just picked, black
                // everywhere else.
                assertEquals(i == j ? Color.RED : Color.BLACK, label.getCurrentTextColor());
            }
            browser.searchEnginePopup.dismiss();
        }
        // A fresh AppStart.browser() shows the last pick, index 4, on both the bar and the home
        // page, so the choice is read back from storage.
        EvieBrowser restarted = AppStart.browser();
        assertEquals(R.drawable.sougou_bg, drawableId(restarted.searchEngineButton));
        assertEquals(R.drawable.sougou_bg, drawableId(restarted.tabViews[0].getView().findViewById(R.id.home_search_engine)));
    }
}
