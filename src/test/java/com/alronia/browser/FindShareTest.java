/*
 * Drives the browser's find-in-page and share tools through the tool grid and checks what reaches
 * the page engine and the activity starter. A shadow WebView writes each find call into a shared
 * static list, and the find test compares that list's exact order at the end. Each test first
 * loads a page with page(), then opens a tool by its grid position with tool(). It then inspects
 * the latest dialog, popup or started intent that Robolectric keeps.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** J41 find in page (tool 4) and J42 share (tool 6). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FindShareTest.ShadowFindingWebView.class)
public class FindShareTest {
    /** Robolectric's WebView has no page engine to search; here the engine's find calls are noted. */
    @Implements(WebView.class)
    public static class ShadowFindingWebView extends ShadowSizedWebView {
        /**
         * Static, so it outlives each shadow instance and every test; a test that reads it must
         * clear it first.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected int findAll(String find) {
            calls.add("all " + find);
            // A fixed match count of zero; the tests check only which calls were made and in what
            // order.
            return 0;
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add(forward ? "next" : "previous");
        }

        @Implementation
        protected void clearMatches() {
            calls.add("clear");
        }
    }

    /**
     * Types an address into the current tab's edit box, fires the search action and gives the app
     * idle time, so a page is loaded before a tool is used; the share test relies on this for a
     * title and the URL.
     */
    private static EvieBrowser page() {
        EvieBrowser browser = AppStart.browser();
        browser.tabViews[browser.currentTab].editText.setText("www.a.com");
        browser.tabViews[browser.currentTab].editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle(100);
        return browser;
    }

    /**
     * Opens the tool popup and clicks the grid item at position, passed as both position and id;
     * the assertion requires each tool to close the popup once chosen.
     */
    private static void tool(EvieBrowser browser, int position) {
        browser.findViewById(R.id.tool).performClick();
        ((GridView) browser.toolPopup.getContentView().findViewById(R.id.tool_list)).performItemClick(null, position, position);
        assertFalse(browser.toolPopup.isShowing());
    }

    @Test
    public void findInPageSearchesTheKeywordAndStepsThroughMatches() {
        // Drop entries left by other tests, since the call list is static.
        ShadowFindingWebView.calls.clear();
        EvieBrowser browser = page();
        tool(browser, 4);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText keyword = (EditText) input.findViewById(R.id.keyword_edit);
        // A blank keyword is refused: OK leaves the dialog open and no findAll is recorded.
        keyword.setText("  ");
        input.findViewById(R.id.keyword_edit_ok).performClick();
        assertTrue(input.isShowing());
        keyword.setText("abcdefghijklmnopqrst");
        // The field keeps only the first 15 of the 20 typed characters.
        assertEquals("abcdefghijklmno", keyword.getText().toString());
        keyword.setText(" news ");
        // Surrounding spaces are trimmed, so the engine is asked to find "news".
        input.findViewById(R.id.keyword_edit_ok).performClick();
        assertFalse(input.isShowing());
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        bar.getContentView().findViewById(R.id.search_show_next).performClick();
        bar.getContentView().findViewById(R.id.search_show_previous).performClick();
        bar.getContentView().findViewById(R.id.search_show_dismiss).performClick();
        assertFalse(bar.isShowing());
        // Next, previous and dismiss each map to one engine call, recorded in click order after
        // the search.
        assertEquals(List.of("all news", "next", "previous", "clear"), ShadowFindingWebView.calls);

        tool(browser, 4);
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without searching, so the list stays at the 4 calls above.
        again.findViewById(R.id.keyword_edit_cancle).performClick();
        assertFalse(again.isShowing());
        assertEquals(4, ShadowFindingWebView.calls.size());
    }

    @Test
    public void shareSendsThePageOrTheAppTextFromTheHomePage() {
        EvieBrowser browser = page();
        tool(browser, 6);
        // The share tool starts a chooser that wraps an ACTION_SEND intent, which is read back
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(browser.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String title = browser.getCurrentWebView().getTitle();
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(browser.getString(R.string.app_share_from) + "\n" + title + "\n"
                + "http://www.a.com" + browser.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));

        // A fresh browser with no page loaded falls back to the app's own share title and text.
        EvieBrowser home = AppStart.browser();
        tool(home, 6);
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.app_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(home.getString(R.string.app_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing starts exactly one activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
