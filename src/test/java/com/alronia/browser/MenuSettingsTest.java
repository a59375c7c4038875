/*
 * Exercises the main menu popup and the settings popup from a fresh app start. Helpers click
 * through the menus, and each result is read from window attributes, shared preference files, tab
 * state, started intents and toasts. The process exit on leaving the app is turned into an
 * exception by exits(), so the checks can continue afterwards. Activity results are delivered with
 * receiveResult under the request codes the menus use.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.alronia.browser.local.CustomWebView;

import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J10 main menu and J11 settings popup, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {
    @Before
    public void windowed() {
        // fullscreen is static and outlives each test, so it is reset to windowed before every
        // one.
        EvieBrowser.fullscreen = false;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static void menu(EvieBrowser browser, int item) {
        // The idle lets pending UI work settle before the menu button is pressed. The popup must
        // be showing before its item can be clicked.
        AppStart.idle(100);
        browser.findViewById(R.id.main_menu).performClick();
        assertTrue(browser.mainMenuPopup.isShowing());
        browser.mainMenuPopup.getContentView().findViewById(item).performClick();
    }

    private static void setting(EvieBrowser browser, int button) {
        menu(browser, R.id.menu_setting);
        browser.settingsPopup.getContentView().findViewById(button).performClick();
    }

    private static void search(EvieBrowser browser, String text) {
        browser.tabViews[browser.currentTab].editText.setText(text);
        // EditorInfo.IME_ACTION_SEARCH runs the current tab's home search. The idle lets the new
        // page settle.
        browser.tabViews[browser.currentTab].editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle(100);
    }

    private static void newPage(EvieBrowser browser) {
        browser.tabCountButton.performClick();
        // A new page is added through the build option of the tab-count popup.
        browser.buildPagePopup.getContentView().findViewById(R.id.build_page).performClick();
        AppStart.idle(100);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int count(EvieBrowser browser, boolean inputs) {
        // Uses the browser's own database object, opened just for the count and closed afterwards.
        browser.database.open();
        int rows = (inputs ? browser.database.queryInputHistories() : browser.database.queryHistories()).getCount();
        browser.database.close();
        return rows;
    }

    /** Runs a step that ends the process with System.exit, with the exit turned into an exception. */
    private static void exits(Runnable step) {
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission lets every other check pass, including the
            // setSecurityManager(null) in finally. Only checkExit throws, so System.exit becomes a
            // SecurityException whose message carries the status, and "exit 0" proves status 0.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // fail throws AssertionError, not SecurityException, so a step that never exits
            // escapes the catch and fails the test.
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static List<WebSettings.TextSize> sizes(EvieBrowser browser) {
        List<WebSettings.TextSize> sizes = new java.util.ArrayList<>();
        // One text size per page in the current tab, so a setting can be shown to reach every
        // page.
        for (Object page : browser.tabAdapters[browser.currentTab].getPages()) {
            sizes.add(((CustomWebView) page).getSettings().getTextSize());
        }
        return sizes;
    }

    @Test
    public void mainMenuSwitchesFullScreenAndNightModeAndOpensBookmarksAndSettings() {
        EvieBrowser browser = AppStart.browser();
        search(browser, "www.a.com");
        // Full screen hides the search bar and toolbar and sets FLAG_FULLSCREEN. A second press
        // restores all three.
        menu(browser, R.id.menu_quanping);
        assertFalse(browser.mainMenuPopup.isShowing());
        assertEquals(View.GONE, browser.searchBar.getVisibility());
        assertEquals(View.GONE, EvieBrowser.toolBar.getVisibility());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        menu(browser, R.id.menu_quanping);
        assertEquals(View.VISIBLE, browser.searchBar.getVisibility());
        assertEquals(View.VISIBLE, EvieBrowser.toolBar.getVisibility());
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A second page is opened first, so night mode must recolor the home view of both tabs as
        // well as the edit list.
        newPage(browser);
        menu(browser, R.id.menu_night_mode);
        assertTrue(prefs("is_night").getBoolean("is_night", false));
        assertEquals(R.drawable.toolbar_night, shadowOf(EvieBrowser.toolBar.getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#363636"), background(browser.editList));
        assertEquals(Color.parseColor("#363636"), background(browser.tabViews[0].root));
        assertEquals(Color.parseColor("#363636"), background(browser.tabViews[1].root));
        menu(browser, R.id.menu_night_mode);
        assertFalse(prefs("is_night").getBoolean("is_night", true));
        assertEquals(Color.WHITE, background(browser.editList));
        assertEquals(Color.WHITE, background(browser.tabViews[0].root));
        assertEquals(Color.WHITE, background(browser.tabViews[1].root));

        menu(browser, R.id.menu_bookmark_with_viewrecord);
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Viewpage.class.getName(), started.intent.getComponent().getClassName());
        // Bookmarks and history open Viewpage for a result with request code 2.
        assertEquals(2, started.requestCode);
        menu(browser, R.id.menu_setting);
        assertTrue(browser.settingsPopup.isShowing());
    }

    @Test
    public void bookmarkOrHistoryPickOpensInThisTabOrANewOne() {
        EvieBrowser browser = AppStart.browser();
        menu(browser, R.id.menu_bookmark_with_viewrecord);
        Intent viewpage = shadowOf(browser).getNextStartedActivityForResult().intent;
        shadowOf(browser).receiveResult(viewpage, 2, new Intent().putExtra("Web", "www.c.com"));
        AppStart.idle(100);
        assertEquals(2, browser.tabAdapters[0].getPages().size());
        assertEquals("http://www.c.com", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());

        menu(browser, R.id.menu_bookmark_with_viewrecord);
        viewpage = shadowOf(browser).getNextStartedActivityForResult().intent;
        shadowOf(browser).receiveResult(viewpage, 3, new Intent().putExtra("Web", "http://d.com/"));
        AppStart.idle(100);
        assertEquals(2, browser.tabCount);
        assertEquals("http://d.com/", shadowOf(browser.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void exitDialogRemembersDontShowAgainAndClearsTraces() {
        EvieBrowser browser = AppStart.browser();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back shows the exit dialog. The no button only closes it, and the activity keeps
        // running.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        browser.alertDialog.findViewById(R.id.located_no).performClick();
        assertFalse(browser.alertDialog.isShowing());
        assertFalse(browser.isFinishing());

        browser.database.open();
        browser.database.insertInputHistory("kittens");
        browser.database.insertHistory("2024-01-01", "A", "http://a.com/");
        browser.database.close();
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((CheckBox) browser.alertDialog.findViewById(R.id.never_show)).setChecked(true);
        ((CheckBox) browser.alertDialog.findViewById(R.id.clear_trace)).setChecked(true);
        // never_show is written as soon as the box is checked, before the dialog is confirmed.
        assertFalse(prefs("show_close_window").getBoolean("show", true));
        // Yes with clear_trace checked exits and empties both input history and page history.
        exits(() -> browser.alertDialog.findViewById(R.id.located_yes).performClick());
        assertTrue(browser.isFinishing());
        assertEquals(0, count(browser, true));
        assertEquals(0, count(browser, false));

        EvieBrowser again = AppStart.browser();
        again.database.open();
        again.database.insertInputHistory("puppies");
        again.database.close();
        // The next start skips the dialog, so alertDialog stays null, and still clears input
        // history on exit, so the clear choice persisted too.
        exits(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(again.alertDialog);
        assertTrue(again.isFinishing());
        assertEquals(0, count(again, true));

        EvieBrowser third = AppStart.browser();
        // The menu's exit item ends the app directly, with no dialog.
        exits(() -> menu(third, R.id.menu_exit));
        assertTrue(third.isFinishing());
    }

    @Test
    public void settingsPopupSetsBrightnessFontImagesOrientationAndOpensScreens() {
        // The system brightness is set to 120 before start so that the follow-system choice has a
        // known value.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        EvieBrowser browser = AppStart.browser();
        search(browser, "www.a.com");
        menu(browser, R.id.menu_setting);
        View popup = browser.settingsPopup.getContentView();
        SeekBar slider = (SeekBar) popup.findViewById(R.id.screenbrightness);
        CheckBox system = (CheckBox) popup.findViewById(R.id.with_system);
        slider.setProgress(100);
        // The listener acts only on stop-tracking, so it is called after setProgress. Progress 100
        // becomes 100/255 on the window and is saved.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(100 / 255f, browser.getWindow().getAttributes().screenBrightness, 1e-4f);
        assertEquals(100, prefs("save_brightness").getInt("seekbar_progress", 0));
        assertFalse(system.isChecked());
        // Following the system applies 120/255, moves the slider to 120 and stores
        // default_brightness.
        system.performClick();
        assertEquals(120 / 255f, browser.getWindow().getAttributes().screenBrightness, 1e-4f);
        assertEquals(120, slider.getProgress());
        assertTrue(prefs("save_brightness").getBoolean("default_brightness", false));

        popup.findViewById(R.id.fontsize_large).performClick();
        // One step up lands on fontsize 4, LARGER, on both pages of the tab: the home page and the
        // searched page.
        assertEquals(List.of(WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGER), sizes(browser));
        assertEquals(4, prefs("save_brightness").getInt("fontsize", 0));
        popup.findViewById(R.id.block_picture).performClick();
        assertFalse(browser.settingsPopup.isShowing());
        assertEquals(browser.getString(R.string.set_block_pic_on), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("nshowImage").getBoolean("nshowImage", false));
        // Without the wifi network set up in the later test, blocking takes effect on the current
        // page at once.
        assertTrue(browser.getCurrentWebView().getSettings().getBlockNetworkImage());

        setting(browser, R.id.change_orientation);
        // The orientation button requests landscape and saves it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        assertTrue(prefs("landscape").getBoolean("landscape", false));
        // The downloads screen is started without a result. The theme screen uses request 4 and
        // more settings uses request 5.
        setting(browser, R.id.download_manage);
        assertEquals(DownLoadManager.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        setting(browser, R.id.view_custom);
        ShadowActivity.IntentForResult theme = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(CustomTheme.class.getName(), theme.intent.getComponent().getClassName());
        assertEquals(4, theme.requestCode);
        setting(browser, R.id.more_setting);
        ShadowActivity.IntentForResult more = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(OtherSettings.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(5, more.requestCode);
    }

    @Test
    public void brightnessStaysAboveThirtyAndFontSizeStepsWithinItsRange() {
        // A stored fontsize of 1 makes pages start at SMALLEST.
        prefs("save_brightness").edit().putInt("fontsize", 1).commit();
        EvieBrowser browser = AppStart.browser();
        menu(browser, R.id.menu_setting);
        View popup = browser.settingsPopup.getContentView();
        SeekBar slider = (SeekBar) popup.findViewById(R.id.screenbrightness);
        slider.setProgress(10);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Progress 10 is raised to the floor of 30, so the window gets 30/255 and 30 is saved.
        assertEquals(30 / 255f, browser.getWindow().getAttributes().screenBrightness, 1e-4f);
        assertEquals(30, prefs("save_brightness").getInt("seekbar_progress", 0));

        assertEquals(WebSettings.TextSize.SMALLEST, browser.getCurrentWebView().getSettings().getTextSize());
        // The small button at 1 stays at 1. Each large press then steps 2, 3, 4, 5 and stays at 5,
        // so for i from 0 the saved value is min(i + 2, 5).
        popup.findViewById(R.id.fontsize_small).performClick();
        assertEquals(WebSettings.TextSize.SMALLEST, browser.getCurrentWebView().getSettings().getTextSize());
        assertEquals(1, prefs("save_brightness").getInt("fontsize", 0));
        WebSettings.TextSize[] steps = {WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
                WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST, WebSettings.TextSize.LARGEST};
        for (int i = 0; i < steps.length; i++) {
            popup.findViewById(R.id.fontsize_large).performClick();
            assertEquals(steps[i], browser.getCurrentWebView().getSettings().getTextSize());
            assertEquals(Math.min(i + 2, 5), prefs("save_brightness").getInt("fontsize", 0));
        }
        popup.findViewById(R.id.fontsize_normal).performClick();
        // The normal button sets fontsize 3, NORMAL, whatever the current step.
        assertEquals(WebSettings.TextSize.NORMAL, browser.getCurrentWebView().getSettings().getTextSize());
        assertEquals(3, prefs("save_brightness").getInt("fontsize", 0));
    }

    @Test
    public void noImagesBlocksOnlyOnMobileDataAndOrientationTurnsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // On wifi the no-images setting is saved but the page still loads images. Pressing again
        // turns it off with its toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EvieBrowser browser = AppStart.browser();
        setting(browser, R.id.block_picture);
        assertTrue(prefs("nshowImage").getBoolean("nshowImage", false));
        assertFalse(browser.getCurrentWebView().getSettings().getBlockNetworkImage());
        setting(browser, R.id.block_picture);
        assertEquals(browser.getString(R.string.set_block_pic_off), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("nshowImage").getBoolean("nshowImage", true));

        RuntimeEnvironment.setQualifiers("+land");
        setting(browser, R.id.change_orientation);
        // Under the land qualifier the same button asks for portrait and saves landscape as false.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
        assertFalse(prefs("landscape").getBoolean("landscape", true));
    }

    @Test
    public void returningFromMoreSettingsRebuildsTabsOnlyWhenSlideModeChanged() {
        EvieBrowser browser = AppStart.browser();
        newPage(browser);
        Homepage first = browser.tabViews[0];
        setting(browser, R.id.more_setting);
        Intent more = shadowOf(browser).getNextStartedActivityForResult().intent;
        // With slidable unchanged, returning with request 5 keeps both tabs.
        shadowOf(browser).receiveResult(more, 5, null);
        assertEquals(2, browser.tabCount);

        setting(browser, R.id.more_setting);
        prefs("settings").edit().putBoolean("slidable", false).commit();
        // Changing slidable rebuilds the tabs into one, with a new Homepage and a single child in
        // webFrame. Changing it back rebuilds again.
        shadowOf(browser).receiveResult(more, 5, null);
        assertFalse(EvieBrowser.slidable);
        assertEquals(1, browser.tabCount);
        assertEquals(1, browser.webFrame.getChildCount());
        assertNotSame(first, browser.tabViews[0]);

        Homepage second = browser.tabViews[0];
        setting(browser, R.id.more_setting);
        prefs("settings").edit().putBoolean("slidable", true).commit();
        shadowOf(browser).receiveResult(more, 5, null);
        assertTrue(EvieBrowser.slidable);
        assertEquals(1, browser.tabCount);
        assertNotSame(second, browser.tabViews[0]);
    }
}
