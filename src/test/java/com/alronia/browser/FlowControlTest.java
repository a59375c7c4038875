/*
 * Checks the data-usage screen opened as tool 2, which reads per-day mobile traffic from
 * FlowInfoStore and the limit from the FLOWLIMIT preferences. It shows today, yesterday, the total
 * and the share of the limit used. The tests seed both stores with the helpers below before the
 * screen is built, because the screen reads them when it is set up. The limit dialog and the clear
 * button write back to the same store and preferences, and the tests read them again to see what
 * was kept or erased.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alronia.browser.action.FlowInfoStore;
import com.app.network.DayKeyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J39 data usage (FlowControl), opened as tool 2. */
@RunWith(RobolectricTestRunner.class)
public class FlowControlTest {
    /**
     * Bytes in one MB: traffic is stored in bytes and the limit in MB, so both are multiplied by
     * this before formatting.
     */
    private static final long MB = 1024 * 1024;

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Mobile traffic of today, yesterday and an older day, in MB. */
    private static void traffic(long today, long yesterday, long older) {
        Context app = RuntimeEnvironment.getApplication();
        DayKeyFormatter days = new DayKeyFormatter(app);
        FlowInfoStore store = new FlowInfoStore(app).open();
        // Amounts are stored as byte counts in text form, keyed by day; the third row uses a fixed
        // older key, so it counts only toward the total.
        store.addFlowInfo(days.getToday(), String.valueOf(today * MB));
        store.addFlowInfo(days.getYesterday(), String.valueOf(yesterday * MB));
        store.addFlowInfo("20200101", String.valueOf(older * MB));
        store.close();
    }

    /**
     * Counts the rows in the traffic store, opening and closing its own connection so the count
     * reflects what the screen left behind.
     */
    private static int rows() {
        FlowInfoStore store = new FlowInfoStore(RuntimeEnvironment.getApplication()).open();
        int rows = store.queryAllFlowInfo().getCount();
        store.close();
        return rows;
    }

    private static String text(FlowControl screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Expected strings go through the same platform formatter, so they follow the device's locale
     * and units.
     */
    private static String size(long bytes) {
        return Formatter.formatFileSize(RuntimeEnvironment.getApplication(), bytes);
    }

    @Test
    public void dataUsageShowsTheDaysAgainstTheLimitAndTheLimitDialogStoresIt() {
        // Limit of 170 MB; the MOBILEUSED value of 5 is not added to the total checked below,
        // which is 100 + 50 + 10 = 160 MB.
        prefs("FLOWLIMIT").edit().putLong("FLOWLIMIT", 170).commit();
        prefs("GPRSUSED").edit().putLong("MOBILEUSED", 5).commit();
        traffic(100, 50, 10);
        EvieBrowser browser = AppStart.browser();
        browser.findViewById(R.id.tool).performClick();
        ((GridView) browser.toolPopup.getContentView().findViewById(R.id.tool_list)).performItemClick(null, 2, 2);
        // Robolectric only records the start, so the screen is built here from the recorded
        // intent.
        Intent started = shadowOf(browser).getNextStartedActivity();
        FlowControl flow = Robolectric.buildActivity(FlowControl.class, started).setup().get();
        assertEquals(size(100 * MB), text(flow, R.id.flow_today_data));
        assertEquals(size(50 * MB), text(flow, R.id.flow_yesterday_data));
        assertEquals(size(160 * MB), text(flow, R.id.flow_total_data));
        assertEquals(size(160 * MB) + "/" + size(170 * MB), text(flow, R.id.flow_alarm_used));
        // 160 / 170 = 0.941, shown as the whole percent 94%; at this level the used text is
        // orange-red.
        assertEquals("94%", text(flow, R.id.flow_alarm_propotion));
        assertEquals(Color.parseColor("#FF4500"), flow.alarmUsed.getCurrentTextColor());

        flow.findViewById(R.id.flow_alarm_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.flow_edit)).setText("2049");
        dialog.findViewById(R.id.flow_edit_confirm).performClick();
        assertEquals(flow.getString(R.string.flow_alarm_edit_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(170, prefs("FLOWLIMIT").getLong("FLOWLIMIT", 0));
        dialog.findViewById(R.id.flow_edit_cancle).performClick();
        assertFalse(dialog.isShowing());

        flow.findViewById(R.id.flow_alarm_set).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.flow_edit)).setText("2048");
        dialog.findViewById(R.id.flow_edit_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2048, prefs("FLOWLIMIT").getLong("FLOWLIMIT", 0));
        // a new limit starts the count again
        assertEquals(0, rows());
        // Saving a new limit also drops MOBILEUSED, and the screen redraws at zero usage in white.
        assertFalse(prefs("GPRSUSED").contains("MOBILEUSED"));
        assertEquals("0/" + size(2048 * MB), text(flow, R.id.flow_alarm_used));
        assertEquals("0%", text(flow, R.id.flow_alarm_propotion));
        assertEquals(Color.WHITE, flow.alarmUsed.getCurrentTextColor());
    }

    @Test
    public void usageOverTheLimitShowsFullClearEmptiesAndTheImageToggleFollowsItsFlag() {
        prefs("FLOWLIMIT").edit().putLong("FLOWLIMIT", 100).commit();
        prefs("nshowImage").edit().putBoolean("nshowImage", true).commit();
        traffic(150, 0, 0);
        FlowControl flow = Robolectric.buildActivity(FlowControl.class).setup().get();
        // 150 MB used against a 100 MB limit is capped at 100%.
        assertEquals("100%", text(flow, R.id.flow_alarm_propotion));
        assertEquals(Color.parseColor("#FF4500"), flow.alarmUsed.getCurrentTextColor());

        ToggleButton noImages = (ToggleButton) flow.findViewById(R.id.flow_control_nopicture);
        assertTrue(noImages.isChecked());
        // Each click flips the stored nshowImage flag, which also set the toggle's starting state.
        noImages.performClick();
        assertFalse(prefs("nshowImage").getBoolean("nshowImage", true));
        noImages.performClick();
        assertTrue(prefs("nshowImage").getBoolean("nshowImage", false));

        // An extra key, so the test shows that clear empties the whole GPRSUSED file and not just
        // the keys read above.
        prefs("GPRSUSED").edit().putLong("TODAY_MOBILE_USED", 5).commit();
        flow.findViewById(R.id.flow_control_clear).performClick();
        assertEquals(0, rows());
        assertTrue(prefs("GPRSUSED").getAll().isEmpty());
        assertEquals("0", text(flow, R.id.flow_total_data));
        assertEquals("0%", text(flow, R.id.flow_alarm_propotion));
        assertEquals(Color.WHITE, flow.alarmUsed.getCurrentTextColor());
        // Clearing usage leaves the limit in place.
        assertEquals(100, prefs("FLOWLIMIT").getLong("FLOWLIMIT", 0));
    }
}
