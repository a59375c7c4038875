/*
 * Checks the edit bar that appears when the keyboard rises over a touched text field inside the
 * page, and voice input that writes recognised text into that field through JavaScript loaded into
 * the page. keyboardOverField produces both signals the browser watches, a touch on an editable
 * hit and a shorter root layout, and speak opens the voice dialog and fills its text view, handing
 * the dialog back for the test to confirm or leave open.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alronia.browser.local.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J17 in-page edit bar: caret keys and voice input (the stand-in's dialog) typing into the focused field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceInputTest {

    @Test
    public void spokenTextIsTypedIntoThePageField() {
        EvieBrowser browser = AppStart.browser();
        // Language setting 2 gives a dialog title containing the languague_yingyu string, as
        // asserted below.
        browser.getSharedPreferences("settings", 0).edit().putInt("voice_languague", 2).commit();
        CustomWebView page = browser.getCurrentWebView();
        keyboardOverField(browser, page, true);
        assertEquals(View.VISIBLE, browser.editBar.getVisibility());

        browser.findViewById(R.id.web_edittext_last_point).performClick();
        // The caret-left key runs a script in the page that moves each text area's selection one
        // character back.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("setSelectionRange(textareas[i].selectionStart-1"));

        AlertDialog dialog = speak(browser, "it's");
        assertTrue(shadowOf(dialog).getTitle().toString().contains(browser.getString(R.string.languague_yingyu)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(0);
        String script = shadowOf(page).getLastLoadedUrl();
        // The apostrophe arrives escaped inside the script's quoted string, so spoken quotes
        // cannot close the JavaScript string literal.
        assertTrue(script, script.startsWith("javascript:var textareas=") && script.contains("=starts+'it\\'s'+afters;"));
    }

    @Test
    public void keyboardDownHidesTheBarAndNothingHeardIsToldAndFinishClosesTheDialog() {
        EvieBrowser browser = AppStart.browser();
        CustomWebView page = browser.getCurrentWebView();
        keyboardOverField(browser, page, true);
        keyboardOverField(browser, page, false);
        assertEquals(View.GONE, browser.editBar.getVisibility());

        // Blank speech shows the cannot_recognize toast and loads no script, so the last loaded
        // URL must be unchanged.
        String before = shadowOf(page).getLastLoadedUrl();
        speak(browser, "  ").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(0);
        assertEquals(browser.getString(R.string.cannot_recognize), ShadowToast.getTextOfLatestToast());
        assertEquals(before, shadowOf(page).getLastLoadedUrl());

        AlertDialog dialog = speak(browser, "");
        // Finishing the activity also dismisses a voice dialog that is still open.
        browser.finish();
        assertFalse(dialog.isShowing());
    }

    /** Touches a text field of the page and lets the keyboard come up over it (or go down again). */
    private static void keyboardOverField(EvieBrowser browser, WebView page, boolean up) {
        // An EDIT_TEXT_TYPE hit with no extra is what marks the touch as landing on a field.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppStart.idle(100);
        View root = browser.rootLayout;
        // Moving the bottom edge 600 px above the screen height mimics a raised keyboard, and the
        // full height mimics it going down; dispatching a global layout lets the browser's layout
        // listener measure the change.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), browser.displayMetrics.heightPixels - (up ? 600 : 0));
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Taps the edit bar's speaker and types text into the voice dialog's stand-in for the microphone. */
    private static AlertDialog speak(EvieBrowser browser, String text) {
        browser.findViewById(R.id.web_edittext_speaker).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test if the speaker tap did not show a dialog.
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText(text);
        return dialog;
    }
}
