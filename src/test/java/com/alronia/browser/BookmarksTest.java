/*
 * Exercises the bookmark flows end to end under Robolectric, starting each browser through
 * AppStart as a launch would. Rows are seeded and read straight through BrowserDatabase (insert,
 * bookmarks), while everything else is driven by clicks on the real views. openViewpage, embedded
 * and deliver join the Viewpage to the browser by hand, because results are not routed back to the
 * browser automatically here. A row pick finishes the embedded page and sets the Viewpage's
 * result, and deliver hands that code and intent to the browser under request 2.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 tool 0 (add bookmark), J28 Viewpage and J29 BookMark / BookmarkEdit, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class BookmarksTest {
    private static final String PAGE = "http://www.example.com/";

    @Test
    public void collectToolStoresThePageAsBookmark() {
        // An ACTION_VIEW launch makes the browser load PAGE, so the collect dialog opens
        // pre-filled with that page's title and address.
        EvieBrowser browser = AppStart.browser(AppStart.splash(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).get()).get();
        AlertDialog dialog = collect(browser);
        EditText title = (EditText) dialog.findViewById(R.id.webtitle_edit);
        assertEquals(browser.getCurrentWebView().getTitle(), title.getText().toString());
        assertEquals(PAGE, ((EditText) dialog.findViewById(R.id.webadd_edit)).getText().toString());
        // The padding checks that saving trims the title: the stored key is "Example", not "
        // Example ".
        title.setText(" Example ");
        dialog.findViewById(R.id.collect_edit_ok).performClick();
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(PAGE, bookmarks(browser).get("Example"));
    }

    @Test
    public void collectDialogRefusesEmptyFieldsAndExistingTitles() {
        EvieBrowser browser = AppStart.browser(AppStart.splash(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).get()).get();
        // The seeded row has the same title but a different address, so the final refusal shows
        // that duplicates are matched by title.
        insert(browser, "Example", "http://www.other.com/");
        AlertDialog dialog = collect(browser);
        EditText title = (EditText) dialog.findViewById(R.id.webtitle_edit);
        EditText address = (EditText) dialog.findViewById(R.id.webadd_edit);
        // A whitespace-only title counts as empty, just like an empty address. Both show the same
        // toast and leave the dialog open.
        title.setText("   ");
        dialog.findViewById(R.id.collect_edit_ok).performClick();
        assertEquals("标题或地址不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("New");
        address.setText("");
        dialog.findViewById(R.id.collect_edit_ok).performClick();
        assertEquals("标题或地址不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("Example");
        address.setText(PAGE);
        dialog.findViewById(R.id.collect_edit_ok).performClick();
        assertEquals("书签已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.collect_edit_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Only the seeded row remains, so none of the refused saves and not the cancel wrote
        // anything.
        assertEquals("{Example=http://www.other.com/}", bookmarks(browser).toString());
    }

    @Test
    public void viewpageTabsAndSwipeMoveBetweenBookmarksAndHistory() {
        EvieBrowser browser = AppStart.browser();
        Viewpage page = openViewpage(browser);
        // Tab 0 hosts the bookmarks activity (id myList) and tab 1 the history activity (id
        // History).
        assertEquals("书签", page.firstTabText.getText().toString());
        assertTrue(page.activityManager.getActivity("myList") instanceof BookMark);
        assertTrue(page.activityManager.getActivity("History") instanceof ViewRecord);
        page.secondTabText.performClick();
        // Half a second on the shadowed clock lets the page switch and the cursor animation start.
        AppStart.idle(500);
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(1, page.currentTab);
        assertNotNull(page.cursorView.getAnimation());
        // Clearing the tab-1 animation means the fill-after check below sees only the animation
        // started by the swipe back.
        page.cursorView.clearAnimation();
        page.viewPager.beginFakeDrag();
        // Dragging right by 80% of the width pulls the previous page in, and endFakeDrag settles
        // on page 0. The one-second idle lets the page-change handling update currentTab.
        page.viewPager.fakeDragBy(page.viewPager.getWidth() * 0.8F);
        page.viewPager.endFakeDrag();
        AppStart.idle(1000);
        assertEquals(0, page.viewPager.getCurrentItem());
        assertEquals(0, page.currentTab);
        assertTrue(page.cursorView.getAnimation().getFillAfter());
    }

    @Test
    public void closedViewpageDestroysItsPages() {
        EvieBrowser browser = AppStart.browser();
        browser.menuItems[2].performClick();
        ActivityController<Viewpage> page = Robolectric.buildActivity(Viewpage.class,
                shadowOf(browser).getNextStartedActivityForResult().intent).setup();
        Activity marks = page.get().activityManager.getActivity("myList");
        page.get().onBackPressed();
        // The embedded bookmarks activity must be destroyed together with its host Viewpage.
        page.pause().stop().destroy();
        assertTrue(marks.isDestroyed());
    }

    @Test
    public void tappedBookmarkOpensInTheBrowser() {
        EvieBrowser browser = AppStart.browser();
        // Rows are listed in insertion order, so position 1 holds Two.
        insert(browser, "One", "http://www.one.com/");
        insert(browser, "Two", "http://www.two.com/");
        Viewpage page = openViewpage(browser);
        BookMark marks = embedded(page, "myList");
        View row = marks.listView.getChildAt(1);
        assertEquals("Two", ((TextView) row.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("http://www.two.com/", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertNotNull(row.findViewById(R.id.list_title).getBackground());
        // Tapping a row finishes the embedded page, and deliver then makes the browser load that
        // address in the current tab.
        row.performClick();
        assertTrue(marks.isFinishing());
        deliver(browser, page);
        assertEquals("http://www.two.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void longPressOpensBookmarkInNewTab() {
        EvieBrowser browser = AppStart.browser();
        insert(browser, "One", "http://www.one.com/");
        Viewpage page = openViewpage(browser);
        BookMark marks = embedded(page, "myList");
        // The long-press menu's open-in-new-tab item sets result code 3. The browser reads that
        // code as a new tab, so the tab count rises to 2.
        menu(marks.listView.getChildAt(0)).findViewById(R.id.open_item_service).performClick();
        assertEquals(3, shadowOf(page).getResultCode());
        assertTrue(marks.isFinishing());
        deliver(browser, page);
        assertEquals("2", browser.tabCountButton.getText().toString());
        assertEquals("http://www.one.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void manageChecksRowsAndDeletesTheChecked() {
        EvieBrowser browser = AppStart.browser();
        insert(browser, "One", "http://www.one.com/");
        insert(browser, "Two", "http://www.two.com/");
        insert(browser, "Three", "http://www.three.com/");
        Viewpage page = openViewpage(browser);
        BookMark marks = embedded(page, "myList");
        // remove_item switches the list into selection mode: the selection bar appears and every
        // row, even the last, shows its check box.
        menu(marks.listView.getChildAt(0)).findViewById(R.id.remove_item).performClick();
        AppStart.idle(100);
        assertEquals(View.VISIBLE, marks.selectionBar.getVisibility());
        assertEquals(View.VISIBLE, marks.listView.getChildAt(2).findViewById(R.id.check).getVisibility());
        // In selection mode a tap toggles a row's box instead of picking it. Rows 0 and 2 are
        // checked, and row 1 is checked then unchecked, so two items are checked and the page
        // stays open.
        marks.listView.getChildAt(0).performClick();
        marks.listView.getChildAt(2).performClick();
        marks.listView.getChildAt(1).performClick();
        marks.listView.getChildAt(1).performClick();
        assertEquals("已勾选2项", marks.titleView.getText().toString());
        assertTrue(((CheckBox) marks.listView.getChildAt(2).findViewById(R.id.check)).isChecked());
        assertFalse(marks.isFinishing());
        marks.findViewById(R.id.bookmark_delete).performClick();
        AppStart.idle(100);
        // Deleting the checked One and Three leaves only Two. Selection mode ends, hiding the bar
        // and the boxes.
        assertEquals("{Two=http://www.two.com/}", bookmarks(browser).toString());
        assertEquals(1, marks.listView.getCount());
        assertEquals(View.GONE, marks.selectionBar.getVisibility());
        assertEquals(View.GONE, marks.listView.getChildAt(0).findViewById(R.id.check).getVisibility());

        menu(marks.listView.getChildAt(0)).findViewById(R.id.remove_item).performClick();
        AppStart.idle(100);
        marks.listView.getChildAt(0).performClick();
        // Cancel ends selection mode without deleting, even though a row was checked.
        marks.findViewById(R.id.bookmark_cancle).performClick();
        AppStart.idle(100);
        assertEquals("{Two=http://www.two.com/}", bookmarks(browser).toString());
        assertEquals(View.GONE, marks.selectionBar.getVisibility());
        // Back in normal mode a tap picks the bookmark again, finishing with result code 2.
        marks.listView.getChildAt(0).performClick();
        assertTrue(marks.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void editedBookmarkIsSavedAndTheReopenedListStillOpensInTheBrowser() {
        EvieBrowser browser = AppStart.browser();
        insert(browser, "One", "http://www.one.com/");
        Viewpage page = openViewpage(browser);
        BookMark marks = embedded(page, "myList");
        menu(marks.listView.getChildAt(0)).findViewById(R.id.edit_the_item).performClick();
        assertTrue(marks.isFinishing());
        Intent edit = shadowOf(browser).getNextStartedActivity();
        assertEquals(BookmarkEdit.class.getName(), edit.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT passes the pending result on through BookmarkEdit, and
        // later through the reopened Viewpage, so a pick still answers the browser's request.
        assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        BookmarkEdit editor = Robolectric.buildActivity(BookmarkEdit.class, edit).setup().get();
        assertEquals("One", editor.titleEdit.getText().toString());
        assertEquals("http://www.one.com/", editor.urlEdit.getText().toString());
        // The trailing space in the title is trimmed on save, giving the stored key Uno.
        editor.titleEdit.setText("Uno ");
        editor.urlEdit.setText("http://www.uno.com/");
        editor.findViewById(R.id.bookmark_edit_save).performClick();
        assertEquals("{Uno=http://www.uno.com/}", bookmarks(browser).toString());
        assertTrue(editor.isFinishing());
        Intent reopen = shadowOf(editor).getNextStartedActivity();
        assertEquals(Viewpage.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        // The forwarded result reaches the browser's request 2, as the platform hands it on.
        Viewpage again = Robolectric.buildActivity(Viewpage.class, reopen).setup().get();
        BookMark reopened = embedded(again, "myList");
        reopened.listView.getChildAt(0).performClick();
        deliver(browser, again);
        assertEquals("http://www.uno.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void editorRefusesEmptyFieldsAndOtherBookmarksTitlesAndBackLeavesUnsaved() {
        EvieBrowser browser = AppStart.browser();
        insert(browser, "One", "http://www.one.com/");
        insert(browser, "Two", "http://www.two.com/");
        // Builds the editor directly from the two extras it reads, webtitle and website, without
        // going through the list.
        Intent edit = new Intent(browser, BookmarkEdit.class).putExtra("webtitle", "One").putExtra("website", "http://www.one.com/");
        BookmarkEdit editor = Robolectric.buildActivity(BookmarkEdit.class, edit).setup().get();
        // A blank address is refused the same way as an empty one.
        editor.urlEdit.setText(" ");
        editor.findViewById(R.id.bookmark_edit_save).performClick();
        assertEquals("标题或网址不能为空", ShadowToast.getTextOfLatestToast());
        editor.urlEdit.setText("http://www.one.com/");
        // Taking another bookmark's title is refused and the editor stays open.
        editor.titleEdit.setText("Two");
        editor.findViewById(R.id.bookmark_edit_save).performClick();
        assertEquals("书签标题已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Back reopens the Viewpage without saving, so both original rows are unchanged.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(Viewpage.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertEquals("{One=http://www.one.com/, Two=http://www.two.com/}", bookmarks(browser).toString());

        // The bookmark's own title is not taken: its address alone can change.
        BookmarkEdit again = Robolectric.buildActivity(BookmarkEdit.class, edit).setup().get();
        again.urlEdit.setText("http://www.one.org/");
        again.findViewById(R.id.bookmark_edit_save).performClick();
        assertTrue(again.isFinishing());
        assertEquals("{One=http://www.one.org/, Two=http://www.two.com/}", bookmarks(browser).toString());
    }

    @Test
    public void scrolledListStillShowsAndOpensEachRowsOwnBookmark() {
        EvieBrowser browser = AppStart.browser();
        // Twelve rows are more than the list shows at once, so scrolling recycles row views. The
        // test checks that a reused view shows and opens its own bookmark.
        for (int i = 0; i < 12; i++) {
            insert(browser, "T" + i, "http://www.t" + i + ".com/");
        }
        Viewpage page = openViewpage(browser);
        BookMark marks = embedded(page, "myList");
        // Six steps down and six back up return to position 0, so row 0 has been rebound after
        // recycling.
        for (int step : new int[]{60, 60, 60, 60, 60, 60, -60, -60, -60, -60, -60, -60}) {
            marks.listView.scrollListBy(step);
            AppStart.idle(20);
        }
        assertEquals(0, marks.listView.getFirstVisiblePosition());
        View row = marks.listView.getChildAt(0);
        assertEquals("T0", ((TextView) row.findViewById(R.id.txttitle)).getText().toString());
        row.performClick();
        // The tapped row's address travels in the Web extra of the Viewpage's result.
        assertEquals("http://www.t0.com/", shadowOf(page).getResultIntent().getStringExtra("Web"));
    }

    /** Opens the tool popup and picks its first tool, the collect dialog. */
    private static AlertDialog collect(EvieBrowser browser) {
        // The tool button opens toolPopup, and grid position 0 is the add-bookmark tool, which
        // shows an AlertDialog.
        browser.findViewById(R.id.tool).performClick();
        ((GridView) browser.toolPopup.getContentView().findViewById(R.id.tool_list)).performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Main menu → bookmarks and history: starts the Viewpage that the browser asked for with request 2. */
    static Viewpage openViewpage(EvieBrowser browser) {
        browser.menuItems[2].performClick();
        // Request code 2 is asserted here because deliver replays the result under that same code.
        IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(Viewpage.class, started.intent).setup().get();
    }

    /** A page of the Viewpage; Robolectric's getParent() answers only what its shadow was told. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T embedded(Viewpage page, String id) {
        // The short idle lets the page fill its list before callers read listView children.
        Activity activity = page.activityManager.getActivity(id);
        shadowOf(activity).setParent(page);
        AppStart.idle(100);
        return (T) activity;
    }

    /** The page finishes with its parent; the platform then hands the parent's result to the browser's request 2. */
    static void deliver(EvieBrowser browser, Viewpage page) {
        // This passes code and intent straight from the Viewpage's shadow, so a page that set no
        // result delivers the shadow's defaults.
        shadowOf(browser).callOnActivityResult(2, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppStart.idle(100);
    }

    /** Long-presses the row and returns the popup it shows. */
    static View menu(View row) {
        row.performLongClick();
        // The popup is read from the application's shadow as the most recently shown popup window,
        // so it must be the one opened by this long press.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void insert(Context context, String title, String url) {
        // Each helper opens and closes its own BrowserDatabase handle per call.
        BrowserDatabase database = new BrowserDatabase(context).open();
        database.insertBookmark(title, url);
        database.close();
    }

    private static Map<String, String> bookmarks(Context context) {
        // LinkedHashMap keeps the cursor's row order, so the toString comparisons check order too.
        // Column 1 is the key and column 2 the value, and for a repeated title the later row's
        // address wins.
        Map<String, String> rows = new LinkedHashMap<String, String>();
        BrowserDatabase database = new BrowserDatabase(context).open();
        Cursor cursor = database.queryBookmarks();
        while (cursor.moveToNext()) {
            rows.put(cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        database.close();
        return rows;
    }
}
