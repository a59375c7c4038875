/*
 * Drives the browser's "more settings" screen under Robolectric and checks what each control
 * writes to the preference files, the window, the package manager, the cookie store and
 * BrowserDatabase. Each test builds OtherSettings, either from the intent the browser's menu
 * starts or on its own, clicks views by id, and reads the results back. The helpers find a setting
 * row's toggle through the list adapter, find which user-agent button is highlighted, build fake
 * browser apps for the shadow package manager, and count database rows. Preferences are seeded
 * with commit() before the screen is built, so the screen reads them when it sets up.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alronia.browser.action.BrowserDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J40 more settings (OtherSettings, Protocol, AboutLicense) and J42 clear cache. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {
    /**
     * The third entry of userAgents; the test picks the ua_iphone button and expects both this
     * exact string in preferences and index 2 to be highlighted afterwards.
     */
    private static final String IPHONE = UserAgentClickListener.userAgents[2];

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the file is opened through the same application the app
        // uses, so a value written by a click is readable here right after it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static OtherSettings settings() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any click.
        return Robolectric.buildActivity(OtherSettings.class).setup().get();
    }

    /** The toggle of a setting row as the list's adapter makes it. */
    private static ToggleButton toggle(OtherSettings settings, int group, int child) {
        // Builds a new child view from the adapter instead of using one on screen, so its checked
        // state reflects the current stored value. The toggle's id is group * 10 + child, for
        // example group 0 child 2 gives id 2 and group 1 child 1 gives id 11.
        return (ToggleButton) settings.settingsList.getExpandableListAdapter()
                .getChildView(group, child, false, null, settings.settingsList).findViewById(group * 10 + child);
    }

    /**
     * Returns the index of the first button whose background is a ColorDrawable, which is how the
     * chosen agent is marked, or -1 when none is.
     */
    private static int highlighted(OtherSettings settings) {
        for (int i = 0; i < settings.uaButtons.length; i++) {
            if (settings.uaButtons[i].getBackground() instanceof ColorDrawable) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void togglesStoreTheirKeysAndTheChosenUserAgentServesTheNextPage() {
        // fullscreen is a static field and keeps its value across tests in the same process, so it
        // is cleared here to make the fullscreen toggle start unchecked.
        EvieBrowser.fullscreen = false;
        EvieBrowser browser = AppStart.browser();
        browser.findViewById(R.id.main_menu).performClick();
        browser.mainMenuPopup.getContentView().findViewById(R.id.menu_setting).performClick();
        browser.settingsPopup.getContentView().findViewById(R.id.more_setting).performClick();
        // The settings screen is started for a result; this same intent builds OtherSettings and
        // is handed back with the result at the end, so the browser can match the answer to its
        // request.
        Intent started = shadowOf(browser).getNextStartedActivityForResult().intent;
        OtherSettings settings = Robolectric.buildActivity(OtherSettings.class, started).setup().get();

        ToggleButton fullscreen = toggle(settings, 0, 2);
        assertFalse(fullscreen.isChecked());
        fullscreen.performClick();
        assertTrue(prefs("settings").getBoolean("fullscreen", false));
        // Turning fullscreen on also sets FLAG_FULLSCREEN on the settings screen's own window, not
        // only the preference.
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(toggle(settings, 0, 2).isChecked());
        // The first click turns ad blocking off with no toast; the second turns it back on and
        // shows the tip toast.
        toggle(settings, 0, 5).performClick();
        assertFalse(prefs("settings").getBoolean("blockAD", true));
        assertNull(ShadowToast.getLatestToast());
        toggle(settings, 0, 5).performClick();
        assertTrue(prefs("settings").getBoolean("blockAD", false));
        assertEquals(text(R.string.other_set_blockAd_tips), ShadowToast.getTextOfLatestToast());
        toggle(settings, 1, 1).performClick();
        assertFalse(prefs("settings").getBoolean("save_formdata", true));

        settings.findViewById(R.id.set_user_agent).performClick();
        // Before any agent is chosen the first button is highlighted.
        assertEquals(0, highlighted(settings));
        settings.popup.getContentView().findViewById(R.id.ua_iphone).performClick();
        // Choosing an agent closes the popup and stores the full agent string under "UA".
        assertFalse(settings.popup.isShowing());
        assertEquals(IPHONE, prefs("settings").getString("UA", ""));
        settings.findViewById(R.id.set_user_agent).performClick();
        assertEquals(2, highlighted(settings));

        settings.findViewById(R.id.back_to_main).performClick();
        // back_to_main finishes with result code 5; the test then delivers that result to the
        // browser, as the system would, before loading a page whose WebView must carry the chosen
        // agent.
        assertEquals(5, shadowOf(settings).getResultCode());
        shadowOf(browser).receiveResult(started, 5, null);
        browser.tabViews[browser.currentTab].editText.setText("www.a.com");
        browser.tabViews[browser.currentTab].editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the search load run so the current WebView is configured before its settings are
        // read.
        AppStart.idle(100);
        assertEquals(IPHONE, browser.getCurrentWebView().getSettings().getUserAgentString());
    }

    /**
     * Builds the minimal ResolveInfo the shadow package manager hands back for a view intent: the
     * package, an activity named package + ".Main", and application info with the same package.
     */
    private static ResolveInfo browserApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the default-browser helper and checks the label of its button. */
    private static Button defaultApp(OtherSettings settings, int label) {
        // Each call reopens the helper, so the button label is worked out again for the current
        // preferred-activity state.
        settings.findViewById(R.id.default_app).performClick();
        Button button = (Button) settings.alertDialog.findViewById(R.id.default_app_set);
        assertEquals(text(label), button.getText().toString());
        return button;
    }

    @Test
    public void defaultBrowserHelperFollowsTheThreeStates() {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        // Another browser answering about:blank with the chooser forced on means no default
        // browser is set yet.
        shadowOf(manager).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("about:blank")), browserApp("org.other.browser"));
        shadowOf(manager).setShouldShowActivityChooser(true);
        // The same scheme filter is used to make first the other browser and then this app the
        // preferred handler for about: pages.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("about");
        OtherSettings settings = settings();

        // no default browser yet: the system asks, the helper hands it a page to open
        defaultApp(settings, R.string.other_set_defaultapp_begin).performClick();
        assertFalse(settings.alertDialog.isShowing());
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("about:blank", view.getDataString());

        // Second state: another app is the default, so the helper shows the reset label, a step
        // toast, and opens that app's details settings page.
        manager.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, null, new ComponentName("org.other.browser", "org.other.browser.Main"));
        defaultApp(settings, R.string.other_set_defaultapp_reset).performClick();
        assertEquals(text(R.string.other_set_defaultapp_step), ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:org.other.browser", details.getDataString());

        manager.clearPackagePreferredActivities("org.other.browser");
        // Third state: this app's StartActivity is the default, so the helper shows the cancel
        // label and a tip toast on opening.
        manager.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, null, new ComponentName(settings, StartActivity.class));
        Button cancel = defaultApp(settings, R.string.other_set_defaultapp_cancle);
        assertEquals(text(R.string.other_set_defaultapp_cancle_tips), ShadowToast.getTextOfLatestToast());
        cancel.performClick();
        assertEquals(text(R.string.other_set_defaultapp_cancle_success), ShadowToast.getTextOfLatestToast());
        // Clearing leaves no preferred activity for this app's package, and the reopened helper
        // goes back to the first state.
        assertEquals(0, manager.getPreferredActivities(new ArrayList<>(), new ArrayList<>(), settings.getPackageName()));
        defaultApp(settings, R.string.other_set_defaultapp_begin);
    }

    @Test
    public void checkVersionAboutStatementAndVoiceSettings() {
        OtherSettings settings = settings();
        settings.findViewById(R.id.check_version).performClick();
        assertEquals(text(R.string.other_set_update_version_message),
                ((TextView) settings.dialog.findViewById(R.id.located_messege)).getText().toString());
        // The version check only informs, so its dialog hides the yes button.
        assertEquals(View.GONE, settings.dialog.findViewById(R.id.located_yes).getVisibility());

        settings.findViewById(R.id.about_app).performClick();
        Protocol about = Robolectric.buildActivity(Protocol.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The about screen shows the help_version prefix followed by "1.0".
        assertEquals(text(R.string.help_version) + "1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_license).performClick();
        AboutLicense statement = Robolectric.buildActivity(AboutLicense.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(text(R.string.about_license_text), ((TextView) statement.findViewById(R.id.about_license_text)).getText().toString());
        statement.findViewById(R.id.about_license_back).performClick();
        assertTrue(statement.isFinishing());
        about.findViewById(R.id.protocol_backtomain).performClick();
        assertTrue(about.isFinishing());

        settings.findViewById(R.id.voice_recognition_set).performClick();
        // Voice input starts switched on; one click stores false under "voice_input".
        assertTrue(settings.voiceToggle.isChecked());
        settings.voiceToggle.performClick();
        assertFalse(prefs("settings").getBoolean("voice_input", true));
        ListView languages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.voice_recognition_language_list);
        // Picking list position 2 stores that position under "voice_languague", spelled as the app
        // spells it.
        languages.performItemClick(null, 2, 0);
        assertEquals(2, prefs("settings").getInt("voice_languague", 0));
    }

    @Test
    public void resetAllAsksThenWritesTheDefaults() {
        // Non-default values, plus a theme in its own file, show which keys reset_all rewrites and
        // which it leaves.
        prefs("settings").edit().putBoolean("fullscreen", true).putString("UA", IPHONE).putBoolean("blockAD", false)
                .putInt("voice_languague", 2).commit();
        prefs("theme").edit().putInt("theme", 3).commit();
        OtherSettings settings = settings();
        settings.findViewById(R.id.reset_all).performClick();
        // Answering no closes the dialog and leaves the stored fullscreen value alone.
        settings.dialog.findViewById(R.id.located_no).performClick();
        assertFalse(settings.dialog.isShowing());
        assertTrue(prefs("settings").getBoolean("fullscreen", false));

        settings.findViewById(R.id.reset_all).performClick();
        // Answering yes writes the defaults: fullscreen off, an empty agent, ad blocking on and
        // language 0, while the "theme" file keeps 3 and a rebuilt fullscreen toggle reads
        // unchecked.
        settings.dialog.findViewById(R.id.located_yes).performClick();
        assertFalse(settings.dialog.isShowing());
        assertFalse(prefs("settings").getBoolean("fullscreen", true));
        assertEquals("", prefs("settings").getString("UA", null));
        assertTrue(prefs("settings").getBoolean("blockAD", false));
        assertEquals(0, prefs("settings").getInt("voice_languague", -1));
        assertEquals(3, prefs("theme").getInt("theme", 0));
        assertFalse(toggle(settings, 0, 2).isChecked());
    }

    private static CheckBox box(Dialog dialog, int position) {
        // getChildAt only finds a box after the grid has laid out its children, which is why each
        // test idles after opening the dialog.
        return (CheckBox) ((GridView) dialog.findViewById(R.id.clear_cache_list)).getChildAt(position).findViewById(R.id.clear_cache_cheks);
    }

    /**
     * With inputs true it counts input history, else with tasks true it counts save tasks, else
     * page history; the database is opened and closed on each call.
     */
    private static int rows(boolean inputs, boolean tasks) {
        BrowserDatabase db = new BrowserDatabase(RuntimeEnvironment.getApplication()).open();
        int rows = (inputs ? db.queryInputHistories() : tasks ? db.querySaveTasks() : db.queryHistories()).getCount();
        db.close();
        return rows;
    }

    @Test
    public void clearCacheClearsWhatIsTickedAndKeepsTheTicks() throws IOException {
        // Ticks are stored in "save_check" as checkN per grid position; box 5 starts ticked.
        prefs("save_check").edit().putBoolean("check5", true).commit();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        BrowserDatabase db = new BrowserDatabase(RuntimeEnvironment.getApplication()).open();
        db.insertInputHistory("news");
        db.insertHistory("20240101", "A", "http://www.a.com");
        db.insertSaveTask("a.zip", "/sdcard/a.zip", "http://www.a.com/a.zip", "10", "5");
        db.close();
        // The far expiry keeps the cookie stored until the clear removes it.
        CookieManager.getInstance().setCookie("http://www.a.com", "id=1; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        OtherSettings settings = settings();

        settings.findViewById(R.id.clear_app_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppStart.idle(100);
        box(dialog, 4).performClick();
        // Cancel clears nothing, so the history row is still there.
        dialog.findViewById(R.id.clear_cache_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, rows(false, false));

        settings.findViewById(R.id.clear_app_cache).performClick();
        dialog = ShadowDialog.getLatestDialog();
        AppStart.idle(100);
        // The reopened dialog shows box 4 ticked from before the cancel and box 5 from the seeded
        // preference.
        assertTrue(box(dialog, 4).isChecked());
        assertTrue(box(dialog, 5).isChecked());
        box(dialog, 0).performClick();
        box(dialog, 1).performClick();
        box(dialog, 3).performClick();
        box(dialog, 4).performClick();
        box(dialog, 5).performClick();
        // At confirm, boxes 0, 1 and 3 are ticked and 4 and 5 are not; the cache file, the cookie
        // and input history go, while page history and save tasks stay.
        dialog.findViewById(R.id.clear_cache_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertNull(CookieManager.getInstance().getCookie("http://www.a.com"));
        assertEquals(0, rows(true, false));
        assertEquals(1, rows(false, false));
        assertEquals(1, rows(false, true));
        // The ticks are saved with the clear, so the next dialog opens with box 3 ticked and box 5
        // not.
        assertEquals(Boolean.TRUE, prefs("save_check").getAll().get("check3"));
        assertEquals(Boolean.FALSE, prefs("save_check").getAll().get("check5"));
    }
}
