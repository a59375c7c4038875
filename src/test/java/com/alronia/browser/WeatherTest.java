/*
 * Tests the weather strip on each home page and the weather report activity against a local HTTP
 * server and a location address set up by AppStart.standIns. Each test starts that server with the
 * address to report (empty for no location fix), may seed the LOCATION_MODE and weather_info
 * preferences, then starts the browser. It polls with AppStart.until because weather arrives from
 * fetch threads, not at once. openReport links the strip's tap to the report activity through
 * request code 7, and the report returns 7 in every way it can close; the @After hook stops the
 * server each test stored.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J22 weather strip on the home page and J33 weather report, against the stand-in weather service and location. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Assigned by every test before the browser starts and stopped after each test by stop.
     */
    private HttpServer standIns;

    @After
    public void stop() {
        standIns.stop(0);
    }

    private static SharedPreferences prefs(String name) {
        // Tests seed these files before the browser starts and read back what the browser saved
        // after a fetch.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean fetching() {
        // Scans the stack of every live thread for a WeatherFetchRunnable frame; true means a
        // fetch is still running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(WeatherFetchRunnable.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the browser, waits for the first tab's weather and opens the report by tapping the strip. */
    private WeatherReportActivity openReport(EvieBrowser browser) throws Exception {
        Homepage home = browser.tabViews[0];
        // A non-empty city label is the sign that the first weather result has been shown.
        AppStart.until(() -> home.weatherLocation.getText().length() > 0);
        home.weatherLocation.performClick();
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // Robolectric only records the started intent, so the report activity is built here from
        // that intent.
        WeatherReportActivity report = Robolectric.buildActivity(WeatherReportActivity.class, started.intent).setup().get();
        AppStart.until(() -> report.weatherText.getText().length() > 0);
        return report;
    }

    @Test
    public void homeStripShowsLocatedWeatherAndOtherTabsRestoreIt() throws Exception {
        // The address given here is the reported location; the strip shows only the city part of
        // it.
        standIns = AppStart.standIns("广东省广州市天河区");
        EvieBrowser browser = AppStart.browser();
        Homepage home = browser.tabViews[0];
        AppStart.until(() -> home.weatherLocation.getText().length() > 0);
        assertEquals("广州", text(home.weatherLocation));
        // Weather and wind are joined by two spaces, and the day's range and the city are saved to
        // weather_info.
        assertEquals("晴  微风", text(home.weatherInfoText));
        assertEquals("22℃", text(home.weatherTemperature));
        assertEquals(R.drawable.weather_sunny, icon(home.getView().findViewById(R.id.homepage_weather_icon)));
        assertEquals("17℃~25℃", prefs("weather_info").getString("temperature", null));
        assertEquals("广州", prefs("weather_info").getString("city", null));

        // A new tab restores the saved weather at once, without a fetch of its own.
        browser.buildPagePopup.getContentView().findViewById(R.id.build_page).performClick();
        Homepage second = browser.tabViews[1];
        assertEquals("广州", text(second.weatherLocation));
        assertEquals("22℃", text(second.weatherTemperature));

        // Back from the report (request 7): every tab asks again for the saved city.
        home.getView().findViewById(R.id.homepage_weather_icon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(WeatherReportActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        // The saved city is changed before the result arrives, so both tabs must show the new
        // city's weather.
        prefs("weather_info").edit().putString("city", "上海").commit();
        shadowOf(browser).receiveResult(started.intent, 7, null);
        ShadowLooper.idleMainLooper();
        assertEquals("上海", text(home.weatherLocation));
        assertEquals("多云  东风2级", text(second.weatherInfoText));
    }

    @Test
    public void homeStripInTypedCityModeUsesSavedCity() throws Exception {
        // Typed-city mode: the saved city, not the location.
        standIns = AppStart.standIns("广东省广州市天河区");
        // With auto set to false the saved typed city is asked, whatever the location says.
        prefs("LOCATION_MODE").edit().putBoolean("auto", false).commit();
        prefs("weather_info").edit().putString("city", "北京").commit();
        Homepage home = AppStart.browser().tabViews[0];
        AppStart.until(() -> home.weatherLocation.getText().length() > 0);
        assertEquals("北京", text(home.weatherLocation));
        assertEquals("3℃", text(home.weatherTemperature));
    }

    @Test
    public void homeStripWithoutFixOrForUnknownCityFallsBackToSavedCity() throws Exception {
        // Automatic mode without a location fix: the saved city is asked.
        standIns = AppStart.standIns("");
        prefs("weather_info").edit().putString("city", "上海").commit();
        Homepage home = AppStart.browser().tabViews[0];
        AppStart.until(() -> home.weatherLocation.getText().length() > 0);
        assertEquals("上海", text(home.weatherLocation));
        assertEquals("多云  东风2级", text(home.weatherInfoText));

        // At the next start a located city the service does not know ("海淀"): the saved weather is shown.
        System.setProperty("baidu.location.address", "北京市海淀区");
        // The property changes the reported address for this next start; the service has no
        // weather for that city, so the saved city and weather stay on screen.
        Homepage next = AppStart.browser().tabViews[0];
        AppStart.until(() -> next.weatherLocation.getText().length() > 0);
        assertEquals("上海", text(next.weatherLocation));
        assertEquals("11℃", text(next.weatherTemperature));
    }

    @Test
    public void reportShowsForecastRefreshesAndReturns7() throws Exception {
        standIns = AppStart.standIns("广东省广州市天河区");
        WeatherReportActivity report = openReport(AppStart.browser());
        assertEquals("广州", text(report.locationButton));
        assertEquals("22℃", text(report.temperatureText));
        assertEquals("微风", text(report.windText));
        assertEquals(R.drawable.weather_sunny, icon(report.weatherIcon));
        // The forecast holds five days; the first is labelled with weather_today instead of a
        // date.
        assertEquals(5, report.forecastList.getAdapter().getCount());
        View today = report.forecastList.getAdapter().getView(0, null, report.forecastList);
        assertEquals(report.getString(R.string.weather_today), text(today.findViewById(R.id.weather_item_date)));
        View last = report.forecastList.getAdapter().getView(4, null, report.forecastList);
        assertEquals("雷阵雨", text(last.findViewById(R.id.weather_item_weather_text)));
        assertEquals("19℃~23℃", text(last.findViewById(R.id.weather_item_tempreture)));
        assertEquals(R.drawable.weather_thunder_rain, icon(last.findViewById(R.id.weather_item_icon)));

        // Clearing the text lets the wait below see the refreshed result; during the refresh the
        // update icon runs refreshAnimation.
        report.weatherText.setText("");
        report.findViewById(R.id.weather_report_update).performClick();
        assertSame(report.refreshAnimation, report.updateIcon.getAnimation());
        AppStart.until(() -> report.weatherText.getText().length() > 0);
        assertEquals("晴", text(report.weatherText));
        // each fetch thread ends once its result is sent
        AppStart.until(() -> !fetching());
        assertFalse(fetching());

        report.findViewById(R.id.weather_report_backtomain).performClick();
        // The back-to-main button finishes the report with result code 7, the code the browser
        // waits for.
        assertEquals(7, shadowOf(report).getResultCode());
        assertTrue(report.isFinishing());
    }

    @Test
    public void cityPickerTypedAutoAndFailures() throws Exception {
        standIns = AppStart.standIns("广东省广州市天河区");
        WeatherReportActivity report = openReport(AppStart.browser());
        report.locationButton.performClick();
        CityPickerDialog picker = report.cityPicker;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker opens in automatic mode, with the city field hidden.
        assertEquals(View.GONE, picker.cityEdit.getVisibility());

        // Typed city: an empty one is refused.
        picker.enterModeBox.setChecked(true);
        // The two mode boxes exclude each other; checking the typed mode shows the city field.
        assertFalse(picker.autoModeBox.isChecked());
        assertEquals(View.VISIBLE, picker.cityEdit.getVisibility());
        picker.cityEdit.setText("  ");
        // A blank city is refused with a toast and the dialog stays open.
        dialog.findViewById(R.id.homepage_select_city_confirm).performClick();
        assertEquals(report.getString(R.string.select_city_city_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        picker.cityEdit.setText("北京");
        // A valid city closes the dialog, saves auto as false and fetches that city's weather.
        dialog.findViewById(R.id.homepage_select_city_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs("LOCATION_MODE").getBoolean("auto", true));
        AppStart.until(() -> text(report.locationButton).equals("北京"));
        assertEquals("3℃", text(report.temperatureText));

        // Back to automatic: the located city.
        report.locationButton.performClick();
        picker = report.cityPicker;
        // A new picker is built on each tap and starts with the saved typed city in its field.
        assertEquals("北京", picker.cityEdit.getText().toString());
        picker.autoModeBox.setChecked(true);
        assertFalse(picker.enterModeBox.isChecked());
        // Confirming automatic mode saves auto as true and fetches for the located city again.
        picker.dialog.findViewById(R.id.homepage_select_city_confirm).performClick();
        assertTrue(prefs("LOCATION_MODE").getBoolean("auto", false));
        AppStart.until(() -> text(report.locationButton).equals("广州"));

        // A typed city the service does not know: the saved weather stays, the service is reported unreachable.
        report.locationButton.performClick();
        report.cityPicker.enterModeBox.setChecked(true);
        report.cityPicker.cityEdit.setText("火星");
        report.cityPicker.dialog.findViewById(R.id.homepage_select_city_confirm).performClick();
        AppStart.until(() -> report.getString(R.string.weather_unreachable).equals(ShadowToast.getTextOfLatestToast()));
        // The unknown city is still shown on the button, while the previous temperature and
        // forecast stay.
        assertEquals("火星", text(report.locationButton));
        assertEquals("22℃", text(report.temperatureText));
        assertEquals(5, report.forecastList.getAdapter().getCount());

        // No network at all: the network is reported unreachable.
        standIns.stop(0);
        ConnectivityManager cm = (ConnectivityManager) report.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh reports network_unreachable instead of the service
        // error and keeps the weather already shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        report.findViewById(R.id.weather_report_update).performClick();
        AppStart.until(() -> report.getString(R.string.network_unreachable).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22℃", text(report.temperatureText));

        // Pressing back also returns result code 7.
        report.onBackPressed();
        assertEquals(7, shadowOf(report).getResultCode());
    }
}
