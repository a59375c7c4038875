package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J37 theme (CustomTheme, ThemeBackground) and J38 web background (WebBG, tool 7). */
@RunWith(RobolectricTestRunner.class)
public class ThemeWebBgTest {
    /**
     * Resolved through the MediaStore provider registered under the media authority, whatever its
     * id.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/5");

    /** The device's media store: a picked image's row holds the path of its file. */
    public static class MediaStore extends ContentProvider {
        /**
         * Static, so the path set by picture is seen by the provider instance Robolectric creates.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Whatever the URI, selection or projection, there is always one row holding only the
            // path, so a query for one column gets the picture's path there.
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is the private mode; the tests read the same files the screens write.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** A 7x5 picture in the media store. */
    private static String picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.png");
        // A 7x5 bitmap is written as PNG so later checks can tell it apart from any other
        // background by its width.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStore.path = file.getPath();
        // Registered after the path is set, under the media authority that PICKED uses.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        return file.getPath();
    }

    private static int width(Drawable background) {
        // Fails with a ClassCastException if the background is not a bitmap, which also proves the
        // picture is in use.
        return ((BitmapDrawable) background).getBitmap().getWidth();
    }

    private static View item(GridView grid, int position) {
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // with item 2 and the first visible at 0, child 2 is taken.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Taps a grid item and lets the grid draw its items again. */
    private static void tap(GridView grid, int position) {
        item(grid, position).performClick();
        // 100 ms of idle time lets the grid redraw its items so checkbox and colour changes can be
        // read.
        AppStart.idle(100);
    }

    private static void pick(Activity screen, int request, Uri picked) {
        // The screen must have started a chooser for a result with the given request code;
        // RESULT_OK with the picked URI is then handed back.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(request, chooser.requestCode);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static CustomTheme themeScreen() {
        return Robolectric.buildActivity(CustomTheme.class).setup().get();
    }

    @Test
    public void themeScreenStoresClassicColourOrOwnImageAndTheBrowserAppliesIt() throws IOException {
        String path = picture();
        EvieBrowser browser = AppStart.browser();
        browser.findViewById(R.id.main_menu).performClick();
        browser.mainMenuPopup.getContentView().findViewById(R.id.menu_setting).performClick();
        browser.settingsPopup.getContentView().findViewById(R.id.view_custom).performClick();
        Intent started = shadowOf(browser).getNextStartedActivityForResult().intent;
        CustomTheme theme = Robolectric.buildActivity(CustomTheme.class, started).setup().get();
        GridView classic = (GridView) theme.findViewById(R.id.theme_selector);
        GridView colours = (GridView) theme.findViewById(R.id.fango_theme_selector);

        tap(classic, 2);
        // Classic item 2 is stored as theme 2 and paints the back button with the orange
        // background.
        assertEquals(2, prefs("theme").getInt("theme", -1));
        assertEquals(R.drawable.theme_bg_orange, shadowOf(theme.backButton.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, item(classic, 2).findViewById(R.id.theme_item_checkbox).getVisibility());
        assertEquals(View.GONE, item(classic, 0).findViewById(R.id.theme_item_checkbox).getVisibility());

        tap(colours, 1);
        // Colour item 1 is stored as 7, so the colour grid's theme numbers do not start at 0 like
        // the classic grid's.
        assertEquals(7, prefs("theme").getInt("theme", -1));
        assertEquals(R.drawable.bingo_theme_green, shadowOf(theme.backButton.getBackground()).getCreatedFromResId());
        // The chosen colour item gets a grey background as its selection mark.
        assertEquals(Color.parseColor("#DCDCDC"), ((ColorDrawable) item(colours, 1).getBackground()).getColor());

        theme.findViewById(R.id.theme_custom).performClick();
        pick(theme, 10, PICKED);
        // An own image is stored as theme 13 together with its file path, and the screen's root
        // shows it at once.
        assertEquals(13, prefs("theme").getInt("theme", -1));
        assertEquals(path, prefs("theme").getString("custom_path", ""));
        assertEquals(7, width(theme.rootLayout.getBackground()));

        theme.onBackPressed();
        // Back returns result code 4, which the browser answers by applying the stored theme.
        assertEquals(4, shadowOf(theme).getResultCode());
        assertTrue(theme.isFinishing());
        shadowOf(browser).receiveResult(started, 4, null);
        assertEquals(7, width(browser.rootLayout.getBackground()));
        // every screen that calls ThemeBackground paints the picture behind it
        WebBG other = Robolectric.buildActivity(WebBG.class).setup().get();
        assertEquals(7, width(other.findViewById(R.id.webbg_layout).getBackground()));
    }

    @Test
    public void ownImageMustBeAPictureAndAMissingFileFallsBackToTheSky() {
        CustomTheme theme = themeScreen();
        theme.findViewById(R.id.theme_custom).performClick();
        pick(theme, 10, Uri.parse("file:///storage/emulated/0/notes.txt"));
        // A text file is refused with a toast and leaves the theme setting and the white root
        // background unchanged.
        assertEquals(theme.getString(R.string.file_chooser_webbg_unsuitable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs("theme").getInt("theme", 0));
        assertEquals(Color.WHITE, ((ColorDrawable) theme.rootLayout.getBackground()).getColor());

        // The toast is cleared so the next check proves that a cancelled chooser shows none.
        ShadowToast.reset();
        theme.findViewById(R.id.theme_custom).performClick();
        shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, prefs("theme").getInt("theme", 0));
        assertNull(ShadowToast.getLatestToast());

        theme.findViewById(R.id.theme_custom).performClick();
        pick(theme, 10, Uri.parse("file:///storage/emulated/0/gone.jpg"));
        // A picture path whose file is missing is still stored as theme 13, and a new theme screen
        // still gets a bitmap background.
        assertEquals(13, prefs("theme").getInt("theme", 0));
        assertTrue(themeScreen().rootLayout.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void webBackgroundSwatchOrImageIsStoredPreviewedAndAppliedOnReturn() throws IOException {
        picture();
        EvieBrowser browser = AppStart.browser();
        browser.findViewById(R.id.tool).performClick();
        ((GridView) browser.toolPopup.getContentView().findViewById(R.id.tool_list)).performItemClick(null, 7, 7);
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        WebBG webBg = Robolectric.buildActivity(WebBG.class, started.intent).setup().get();
        // The first-use tip shows after a short delay, so 200 ms pass before it is checked.
        AppStart.idle(200);
        assertTrue(webBg.tipPopup.isShowing());
        webBg.tipPopup.getContentView().findViewById(R.id.first_start_tip_confirm).performClick();
        assertFalse(webBg.tipPopup.isShowing());
        // Confirming the tip stores first_used as false, which keeps it from showing on later
        // visits.
        assertFalse(prefs("webbg").getBoolean("first_used", true));

        GridView swatches = (GridView) webBg.findViewById(R.id.webbg_list);
        tap(swatches, 1);
        assertEquals(1, prefs("webbg").getInt("webbg", -1));
        // Swatch 1 is stored as 1 and previews its colour behind the scroll view, while the swatch
        // itself gets another colour as its selection mark.
        assertEquals(Color.parseColor("#87CEEB"), ((ColorDrawable) webBg.scrollView.getBackground()).getColor());
        assertEquals(Color.parseColor("#1E90FF"), ((ColorDrawable) item(swatches, 1).getBackground()).getColor());

        tap(swatches, 8);
        // Swatch 8 opens a chooser with request code 1; a text file is refused with a toast and
        // the stored swatch stays 1.
        pick(webBg, 1, Uri.parse("file:///storage/emulated/0/notes.txt"));
        assertEquals(webBg.getString(R.string.file_chooser_webbg_unsuitable), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs("webbg").getInt("webbg", -1));
        tap(swatches, 8);
        pick(webBg, 1, PICKED);
        // Idle time with no delay runs the work the screen posted before the stored image is
        // checked.
        AppStart.idle(0);
        assertEquals(8, prefs("webbg").getInt("webbg", -1));
        assertEquals(MediaStore.path, prefs("webbg").getString("webbg_path", ""));
        assertEquals(7, width(webBg.scrollView.getBackground()));

        webBg.onBackPressed();
        // Back returns result code 9; the browser then reads the choice into its static
        // webBackground field and paints the picture behind its root.
        assertEquals(9, shadowOf(webBg).getResultCode());
        shadowOf(browser).receiveResult(started.intent, 9, null);
        assertEquals(8, EvieBrowser.webBackground);
        assertEquals(7, width(browser.rootLayout.getBackground()));
        // the tip was confirmed: it does not show again
        WebBG again = Robolectric.buildActivity(WebBG.class).setup().get();
        AppStart.idle(200);
        // Because first_used is now false the tip popup is never created, so the field stays null.
        assertNull(again.tipPopup);
    }
}
