/*
 * Drives the link catalogue screen in Robolectric, starting from the browser's first tab, and
 * checks the result in the database table behind the home grid. open clicks the grid's last tile
 * and starts AddLinks from the intent the browser started for a result. gridRows reads that table
 * as name-and-drawable strings, so both tests compare grid contents before and after each action.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.local.LinkCatalogue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J27 add links: the catalogue and the custom-link dialog, opened from the home grid's last tile. */
@RunWith(RobolectricTestRunner.class)
public class AddLinksTest {
    private static AddLinks open(EvieBrowser browser) {
        Homepage home = browser.tabViews[0];
        home.linkGrid.performItemClick(null, home.links.size() - 1, 0);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests read them.
        return Robolectric.buildActivity(AddLinks.class, shadowOf(browser).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The grid's rows as "name source" (source: the tile's drawable name). */
    private static List<String> gridRows(AddLinks addLinks) {
        BrowserDatabase db = new BrowserDatabase(addLinks);
        db.open();
        Cursor cursor = db.queryReferralLinks();
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex("name")) + " " + cursor.getString(cursor.getColumnIndex("source")));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueMarksLinksOnTheGridAndAddsOthers() {
        AddLinks addLinks = open(AppStart.browser());
        ListView list = addLinks.findViewById(R.id.add_links_list);
        assertEquals(LinkCatalogue.names.length, list.getAdapter().getCount());
        assertEquals("百度", text(list.getChildAt(0), R.id.links_add_title));
        // Row 0 starts out on the grid, so its button shows the added label; row 2 starts out off
        // the grid and shows the add label.
        assertEquals("已添加", text(list.getChildAt(0), R.id.links_add_to_home));
        View taobao = list.getChildAt(2);
        assertEquals("淘宝", text(taobao, R.id.links_add_title));
        // The icon is checked by the drawable resource its background was created from.
        assertEquals(R.drawable.links_taobao, shadowOf(taobao.findViewById(R.id.links_add_icon).getBackground()).getCreatedFromResId());
        Button add = taobao.findViewById(R.id.links_add_to_home);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        // The label is read again after AppStart.idle, from the row the list now shows at position
        // 2.
        AppStart.idle(100);
        assertEquals("已添加", text(list.getChildAt(2), R.id.links_add_to_home));
        List<String> rows = gridRows(addLinks);
        // The new link is expected at index 7 with the add tile right after it at 8, so adding
        // keeps the tile last.
        assertEquals(Arrays.asList("淘宝 links_taobao", "添加 referal_link_add_btn_style"), rows.subList(7, 9));
        // an added link's button adds nothing more
        list.getChildAt(2).findViewById(R.id.links_add_to_home).performClick();
        list.getChildAt(0).findViewById(R.id.links_add_to_home).performClick();
        // Grid rows that equal the earlier snapshot show that neither the just-added link nor the
        // first link was added a second time.
        assertEquals(rows, gridRows(addLinks));
    }

    @Test
    public void customLinkNeedsTitleAndAddress() {
        AddLinks addLinks = open(AppStart.browser());
        List<String> before = gridRows(addLinks);
        addLinks.findViewById(R.id.add_links_custom).performClick();
        assertTrue(addLinks.addDialog.isShowing());
        addLinks.urlEdit.setText("http://example.org");
        // A title made only of spaces counts as missing even with a valid address: the dialog
        // stays open, the invalid-input toast shows and the grid is unchanged.
        addLinks.titleEdit.setText("  ");
        addLinks.addDialog.findViewById(R.id.collect_edit_ok).performClick();
        assertEquals("标题或网址无效", ShadowToast.getTextOfLatestToast());
        assertTrue(addLinks.addDialog.isShowing());
        assertEquals(before, gridRows(addLinks));
        addLinks.titleEdit.setText("Example");
        addLinks.addDialog.findViewById(R.id.collect_edit_ok).performClick();
        assertFalse(addLinks.addDialog.isShowing());
        List<String> rows = gridRows(addLinks);
        assertEquals("添加 referal_link_add_btn_style", rows.get(8));
        // The custom link's source must name a drawable resource that exists, which is checked by
        // getIdentifier returning non-zero.
        String[] example = rows.get(7).split(" ");
        assertEquals("Example", example[0]);
        assertNotEquals(0, addLinks.getResources().getIdentifier(example[1], "drawable", addLinks.getPackageName()));
        addLinks.findViewById(R.id.add_links_custom).performClick();
        // Cancelling a reopened dialog closes it and leaves the grid as it was.
        addLinks.addDialog.findViewById(R.id.collect_edit_cancle).performClick();
        assertFalse(addLinks.addDialog.isShowing());
        assertEquals(rows, gridRows(addLinks));
    }
}
