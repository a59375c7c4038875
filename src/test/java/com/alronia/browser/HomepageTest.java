/*
 * Drives the home page of the first tab through synthetic touches, text changes and editor
 * actions. It checks the search box and its input history, the quick keys row, the link grid and
 * its edit mode, and theming. Results are read back from the tab's page list, from BrowserDatabase
 * tables opened per call, and from view backgrounds. Preferences are written with commit before
 * AppStart.browser() so that the new browser reads them at start. A second AppStart.browser() in
 * the same test shows what persisted in the database.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.local.DefaultLinks;
import com.nativ.DragGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J21 home search box, J23 link grid, J24 link edit mode, J25 home theming. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    /**
     * Builds one MotionEvent whose down and event times are both the current uptime, with no meta
     * state, and dispatches it straight to the view.
     */
    private static void event(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A tap built from a down and an up at (5,5). The edit text reacts to touch, which
     * performClick would not reach.
     */
    private static void touch(View view) {
        event(view, MotionEvent.ACTION_DOWN, 5, 5);
        event(view, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Presses the tile at from, holds it past the long-press time and drops it on the cell of tile to. */
    private static void drag(DragGridView grid, int from, int to) {
        // Presses at the centre of tile from and idles 1000 ms so the long press fires. It then
        // moves to the centre of tile to and releases there. Both tiles are read before anything
        // moves, so to is an index in the order before the drag.
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        event(grid, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f);
        AppStart.idle(1000);
        event(grid, MotionEvent.ACTION_MOVE, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f);
        event(grid, MotionEvent.ACTION_UP, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f);
        AppStart.idle(100);
    }

    /**
     * The newest page in the current tab's adapter is the one a search just opened while slide
     * mode is on.
     */
    private static String lastPageUrl(EvieBrowser browser) {
        List<?> pages = browser.tabAdapters[browser.currentTab].getPages();
        return shadowOf((WebView) pages.get(pages.size() - 1)).getLastLoadedUrl();
    }

    private static List<String> names(List<?> links) {
        List<String> names = new ArrayList<>();
        for (Object link : links) {
            names.add((String) ((Map<?, ?>) link).get("name"));
        }
        return names;
    }

    /**
     * links picks the referral-link table, otherwise the input-history table. The named column is
     * read from each row, with the database opened and closed around the query.
     */
    private static List<String> column(Context context, boolean links, String column) {
        BrowserDatabase db = new BrowserDatabase(context);
        db.open();
        Cursor cursor = links ? db.queryReferralLinks() : db.queryInputHistories();
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        db.close();
        return values;
    }

    /**
     * commit writes synchronously, so the value is stored before the next browser reads it. Any
     * value that is not a Boolean is cast to Integer, so other types throw ClassCastException.
     */
    private static void setting(String file, String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value).commit();
        } else {
            editor.putInt(key, (Integer) value).commit();
        }
    }

    /**
     * Only valid for views whose background is a ColorDrawable. Resource backgrounds are read with
     * drawable() instead.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int drawable(View view) {
        // Returns the resource id the background drawable was loaded from, which identifies theme
        // and engine images.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void searchBoxSearchesAndOffersItsHistory() {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        // The first touch enters input mode: the button shows 取消, and the scan button and helper
        // panel are hidden.
        touch(home.editText);
        assertEquals(View.VISIBLE, home.searchButton.getVisibility());
        assertEquals("取消", home.searchButton.getText().toString());
        assertEquals(View.GONE, home.scanButton.getVisibility());
        assertEquals(View.GONE, home.helperLayout.getVisibility());
        home.editText.setText("robolectric");
        assertEquals("搜索", home.searchButton.getText().toString());
        // With the default engine, the search opens a new page with the word appended as a query
        // parameter. The typed text is saved in input history's webtitle column.
        home.searchButton.performClick();
        assertEquals("https://m.baidu.com/s?word=robolectric", lastPageUrl(browser));
        assertEquals(Arrays.asList("robolectric"), column(browser, false, "webtitle"));
        // Touching the box again shows the helper panel with the single saved entry.
        touch(home.editText);
        assertEquals(View.VISIBLE, home.helperLayout.getVisibility());
        assertEquals(1, home.helperAdapter.getCount());
    }

    @Test
    public void boxButtonsEngineChooserAndCancel() {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        touch(home.editText);
        // Whitespace-only text counts as empty, so the button keeps its cancel label and the clear
        // button stays hidden.
        home.editText.setText("   ");
        assertEquals("取消", home.searchButton.getText().toString());
        assertEquals(View.GONE, home.clearInputButton.getVisibility());
        home.editText.setText("kotlin");
        assertEquals(View.VISIBLE, home.clearInputButton.getVisibility());
        home.clearInputButton.performClick();
        assertEquals("", home.editText.getText().toString());
        // "cancel" leaves input mode; the next touch enters it again
        home.searchButton.performClick();
        assertEquals(View.GONE, home.searchButton.getVisibility());
        assertEquals(View.VISIBLE, home.scanButton.getVisibility());
        assertTrue(home.firstTouch);
        assertEquals(0, browser.tabAdapters[0].getPages().size() - 1);
        // the engine button opens the chooser; the pick is stored and used by the next search
        home.getView().findViewById(R.id.home_search_engine).performClick();
        assertTrue(browser.searchEnginePopup.isShowing());
        GridView engines = browser.searchEnginePopup.getContentView().findViewById(R.id.search_engine_list);
        // Picking position 2 closes the chooser, stores 2 under engine, and changes the engine
        // button's image. The next search uses that engine's URL.
        engines.performItemClick(null, 2, 0);
        assertFalse(browser.searchEnginePopup.isShowing());
        assertEquals(2, browser.getSharedPreferences("engine", 0).getInt("engine", 0));
        assertEquals(R.drawable.haosou_bg, drawable(home.getView().findViewById(R.id.home_search_engine)));
        home.editText.setText("kotlin");
        // 3 is EditorInfo.IME_ACTION_SEARCH.
        home.editText.onEditorAction(3);
        assertEquals("http://m.so.com/s?q=kotlin", lastPageUrl(browser));
        // the search text goes to the engine encoded
        home.editText.setText("c++ & c#");
        home.editText.onEditorAction(3);
        assertEquals("http://m.so.com/s?q=c%2B%2B%20%26%20c%23", lastPageUrl(browser));
    }

    @Test
    public void withoutPageSwipingTheTabItselfOpensTheAddress() {
        // With slidable off, a search loads in the tab's existing web view and hides the home
        // view, instead of adding a page.
        setting("settings", "slidable", false);
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        touch(home.editText);
        home.editText.setText(" www.example.com ");
        home.editText.onEditorAction(6);
        assertEquals(View.VISIBLE, home.getView().getVisibility());
        home.editText.onEditorAction(3);
        assertEquals("http://www.example.com", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, home.getView().getVisibility());
        assertEquals(View.VISIBLE, EvieBrowser.toolBar.getVisibility());
        home.navigate("https://www.example.com/a", false);
        assertEquals("https://www.example.com/a", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
        // Input history holds the trimmed text without a scheme. The direct navigate call added no
        // second entry.
        assertEquals(Arrays.asList("www.example.com"), column(browser, false, "webtitle"));
    }

    @Test
    public void historyPanelFiltersFillsDeletesAndClears() {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        // alpha is searched twice, yet the empty filter later shows two entries, so repeated text
        // is kept once.
        for (String text : new String[] {"alpha", "beta", "alpha"}) {
            home.editText.setText(text);
            home.editText.onEditorAction(3);
        }
        touch(home.editText);
        home.editText.setText("be");
        // The filter "be" matches beta only.
        assertEquals(1, home.helperAdapter.getCount());
        ListView list = home.getView().findViewById(R.id.home_edit_helper_list);
        home.editText.setText("");
        assertEquals(2, home.helperAdapter.getCount());
        // alpha was searched last, so with an empty filter it is at position 0 and beta at
        // position 1. Tapping a row copies its text into the box.
        home.helperAdapter.getView(1, null, list).performClick();
        assertEquals("beta", home.editText.getText().toString());
        home.editText.setText("");
        // The row's delete button removes beta from the table and from the adapter, leaving only
        // alpha.
        home.helperAdapter.getView(1, null, list).findViewById(R.id.clean_the_inputitem).performClick();
        assertEquals(Arrays.asList("alpha"), column(browser, false, "webtitle"));
        assertEquals(1, home.helperAdapter.getCount());
        // Clearing everything asks first. Confirming with yes empties the table and the adapter.
        home.getView().findViewById(R.id.home_edit_helper_clean).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.located_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, column(browser, false, "webtitle").size());
        assertEquals(0, home.helperAdapter.getCount());
    }

    @Test
    public void quickKeysInsertAndMoveTheCaretAndShowWithTheKeyboard() {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        assertEquals(View.GONE, home.dictionaryLayout.getVisibility());
        // Laying the root out 100 pixels tall and dispatching a global layout is what makes the
        // quick keys row appear.
        home.root.layout(0, 0, home.root.getWidth(), 100);
        home.root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, home.dictionaryLayout.getVisibility());
        home.editText.setText("ab");
        home.editText.setSelection(1);
        home.getView().findViewById(R.id.home_www).performClick();
        assertEquals("awww.b", home.editText.getText().toString());
        View left = home.getView().findViewById(R.id.home_edit_last);
        View right = home.getView().findViewById(R.id.home_edit_next);
        left.performClick();
        assertEquals(4, home.editText.getSelectionStart());
        home.editText.setSelection(0);
        // The left key at 0 wraps to the end, 6. The right key at the end wraps to 0, and the next
        // right key moves it to 1.
        left.performClick();
        assertEquals(6, home.editText.getSelectionStart());
        right.performClick();
        assertEquals(0, home.editText.getSelectionStart());
        right.performClick();
        assertEquals(1, home.editText.getSelectionStart());
    }

    @Test
    public void seededGridOpensLinksAndAddLinks() {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        // The first run seeds DefaultLinks.names both into the in-memory links and into the
        // referral-link table.
        assertEquals(Arrays.asList(DefaultLinks.names), names(home.links));
        assertEquals(Arrays.asList(DefaultLinks.names), column(browser, true, "name"));
        View tile = home.linkGrid.getChildAt(1);
        assertEquals("搜狐", ((TextView) tile.findViewById(R.id.homepage_link_text)).getText().toString());
        assertEquals(R.drawable.links_sohu, drawable(tile.findViewById(R.id.homepage_link_item_icon)));
        // Opening a grid link loads its address but writes nothing to input history.
        home.linkGrid.performItemClick(tile, 1, 0);
        assertEquals("http://m.sohu.com", lastPageUrl(browser));
        assertEquals(0, column(browser, false, "webtitle").size());
        // Position 7 is the add tile, which starts AddLinks for a result with request code 8.
        home.linkGrid.performItemClick(null, 7, 0);
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        AddLinks addLinks = Robolectric.buildActivity(AddLinks.class, started.intent).setup().get();
        ListView catalogue = addLinks.findViewById(R.id.add_links_list);
        catalogue.getChildAt(2).findViewById(R.id.links_add_to_home).performClick();
        addLinks.findViewById(R.id.add_links_back).performClick();
        assertTrue(addLinks.isFinishing());
        // The result code is RESULT_CANCELED, yet the grid still reloads. The catalogue's third
        // entry lands at 7 and the add tile moves to 8.
        shadowOf(browser).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("淘宝", names(home.links).get(7));
        assertEquals("添加", names(home.links).get(8));
        // the grid is seeded on the first run only
        EvieBrowser again = AppStart.browser();
        assertEquals(names(home.links), names(again.tabViews[0].links));
    }

    @Test
    public void longPressDeleteDragAndDoneSaveTheOrder() throws Exception {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        // The long press enters edit mode. The first tile is moved to index 3, and the three tiles
        // after it each move up one.
        drag(home.linkGrid, 0, 3);
        assertTrue(home.linkEditMode);
        assertEquals(Arrays.asList("搜狐", "地图", "头条", "百度", "知乎", "优酷", "新浪", "添加"), names(home.links));
        // In edit mode each tile shows a delete button. Deleting index 1 removes that link from
        // the list.
        View delete = home.linkGrid.getChildAt(1).findViewById(R.id.homepage_link_item_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AppStart.idle(100);
        assertEquals(Arrays.asList("搜狐", "头条", "百度", "知乎", "优酷", "新浪", "添加"), names(home.links));
        // In edit mode the trailing tile reads 完成 and has no delete button. Clicking it leaves
        // edit mode and writes the current order to the table, which is polled until it matches.
        View last = home.linkAdapter.getView(6, null, home.linkGrid);
        assertEquals("完成", ((TextView) last.findViewById(R.id.homepage_link_text)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.homepage_link_item_del).getVisibility());
        home.linkGrid.performItemClick(last, 6, 0);
        assertFalse(home.linkEditMode);
        List<String> saved = names(home.links);
        AppStart.until(() -> column(browser, true, "name").equals(saved));
        assertEquals(saved, column(browser, true, "name"));
        assertEquals(saved, names(AppStart.browser().tabViews[0].links));
    }

    @Test
    public void addTileIsNeitherPickedUpNorADropTarget() {
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        DragGridView grid = home.linkGrid;
        // A long press on the add tile at position 7 returns false and does not enter edit mode.
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 7, 0));
        assertFalse(home.linkEditMode);
        // Dragging index 4 to 0 puts that tile first and shifts tiles 0 to 3 down one.
        drag(grid, 4, 0);
        assertEquals(Arrays.asList("知乎", "百度", "搜狐", "地图", "头条", "优酷", "新浪", "添加"), names(home.links));
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(0).findViewById(R.id.homepage_link_item_del).performClick();
            AppStart.idle(100);
        }
        // After the two deletions there are six entries and index 5 is the add tile. Dropping onto
        // it, or back onto the same cell, leaves the order unchanged.
        drag(grid, 3, 5);
        drag(grid, 3, 3);
        assertEquals(Arrays.asList("搜狐", "地图", "头条", "优酷", "新浪", "添加"), names(home.links));
    }

    @Test
    public void homeFollowsNightDayCustomThemeAndWebBackground() {
        // Theme 5 is stored before the browser starts and gives the black frame image, a white
        // root and white box text.
        setting("theme", "theme", 5);
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        View frame = home.getView().findViewById(R.id.home_edit_frame);
        assertEquals(R.drawable.theme_bg_black, drawable(frame));
        assertEquals(Color.WHITE, color(home.root));
        assertEquals(Color.WHITE, home.editText.getCurrentTextColor());
        // The night item sets the root to #363636, the box text to #DCDCDC and link titles to the
        // night text color. A second press returns the root to white.
        browser.menuItems[1].performClick();
        assertEquals(Color.parseColor("#363636"), color(home.root));
        assertEquals(Color.parseColor("#DCDCDC"), home.editText.getCurrentTextColor());
        TextView title = home.linkAdapter.getView(0, null, home.linkGrid).findViewById(R.id.homepage_link_text);
        assertEquals(browser.getResources().getColor(R.color.night_text_color), title.getCurrentTextColor());
        browser.menuItems[1].performClick();
        assertEquals(Color.WHITE, color(home.root));
        setting("theme", "theme", 13);
        // Request 4 is the custom theme screen's code. Returning from it with theme 13 shows the
        // custom image and a transparent root.
        browser.onActivityResult(4, Activity.RESULT_OK, null);
        assertEquals(R.drawable.custom_theme, drawable(frame));
        assertEquals(Color.TRANSPARENT, color(home.root));
        setting("theme", "theme", 5);
        setting("webbg", "webbg", 8);
        // Returning with request 9 after webbg is set to 8 makes both the frame and the root
        // transparent.
        browser.onActivityResult(9, Activity.RESULT_OK, null);
        assertEquals(Color.TRANSPARENT, color(frame));
        assertEquals(Color.TRANSPARENT, color(home.root));
    }
}
