/*
 * Shows the weather for a saved city and offers refresh, location change and back. onCreate
 * applies brightness, orientation and full-screen settings, creates the toast, screen and fetch
 * helpers and a refresh rotation, then binds views. setupUi reads the city from "weather_info" and
 * starts a fetch on a new thread through WeatherFetchRunnable. A Handler wraps
 * WeatherMessageCallback on the main thread. The runnable, the click listener and the callback all
 * receive this activity, whose many package-visible fields hold fetched values and views.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.alronia.weather.WeatherFetcher;

import java.util.List;
import java.util.Map;

public class WeatherReportActivity extends Activity {

    /**
     * Chooses a background by testing the condition text in a fixed order, and the first match
     * wins. Each branch except sunny and the fallback also stores a normalized label in
     * lastWeather; those two leave it unchanged. Example: "多云转晴" contains "晴", so it is drawn as
     * sunny even though it also contains "多云".
     */
    final void setWeatherBackground(View view, String weather) {
        if (weather.contains("晴")) {
            view.setBackgroundResource(R.drawable.weather_sunny);
        } else if (weather.contains("多云")) {
            view.setBackgroundResource(R.drawable.weather_cloudy);
            lastWeather = "多云";
        } else if (weather.contains("小雨")) {
            view.setBackgroundResource(R.drawable.weather_little_rain);
            lastWeather = "小雨";
        } else if (weather.contains("中雨")) {
            view.setBackgroundResource(R.drawable.weather_little_rain);
            lastWeather = "中雨";
        } else if (weather.contains("阵雨")) {
            // Only the exact string "雷阵雨" gets the thunder drawable here; any other text
            // containing "阵雨" is drawn as a shower.
            if (weather.equals("雷阵雨")) {
                view.setBackgroundResource(R.drawable.weather_thunder_rain);
                lastWeather = "雷阵雨";
            } else {
                view.setBackgroundResource(R.drawable.weather_shower);
                lastWeather = "阵雨";
            }
        } else if (weather.contains("阴")) {
            view.setBackgroundResource(R.drawable.weather_mostly_cloudy);
            lastWeather = "阴";
        } else if (weather.contains("雷阵雨")) {
            view.setBackgroundResource(R.drawable.weather_thunder_rain);
            lastWeather = "雷阵雨";
        } else if (weather.contains("雨夹雪")) {
            view.setBackgroundResource(R.drawable.weather_sleet);
            lastWeather = "雨夹雪";
        } else if (weather.contains("大雨") || weather.contains("暴雨") ||
                weather.contains("大暴雨") || weather.contains("特大暴雨")) {
            view.setBackgroundResource(R.drawable.weather_heavy_rain);
            lastWeather = "暴雨";
        } else if (weather.contains("小雪") || weather.contains("中雪")) {
            view.setBackgroundResource(R.drawable.weather_little_snow);
            // The label keeps which term matched, and "小雪" wins when both are present.
            lastWeather = weather.contains("小雪") ? "小雪" : "中雪";
        } else if (weather.contains("大雪") || weather.contains("暴雪")) {
            view.setBackgroundResource(R.drawable.weather_heavy_snow);
            lastWeather = "大雪";
        } else if (weather.equals("雾")) {
            view.setBackgroundResource(R.drawable.weather_foggy);
            lastWeather = "雾";
        } else if (weather.equals("浮尘")) {
            view.setBackgroundResource(R.drawable.weather_sandstorm);
            lastWeather = "浮尘";
        } else if (weather.equals("扬沙")) {
            view.setBackgroundResource(R.drawable.weather_sandstorm);
            lastWeather = "扬沙";
        } else if (weather.equals("强沙尘暴") || weather.equals("沙尘暴")) {
            view.setBackgroundResource(R.drawable.weather_sandstorm);
            lastWeather = "沙尘暴";
        } else if (weather.equals("霾")) {
            view.setBackgroundResource(R.drawable.weather_sandstorm);
            lastWeather = "霾";
        } else {
            view.setBackgroundResource(R.drawable.weather_mostly_cloudy);
        }
    }

    /**
     * The fetch runs off the main thread, and each call starts a separate thread.
     */
    void loadWeather(String city) {
        new Thread(new WeatherFetchRunnable(this, city)).start();
    }

    private void setupUi() {
        // The sky image follows the night flag read in onCreate.
        rootLayout.setBackgroundResource(isNight ? R.drawable.sky_night : R.drawable.sky_day);
        backButton.setText(resources.getString(R.string.weather_back));
        updateButton.setText(resources.getString(R.string.weather_update));
        locationIcon.setBackgroundResource(R.drawable.homepage_location);
        updateIcon.setBackgroundResource(R.drawable.weather_update);
        originText.setText(resources.getString(R.string.weather_origin));

        weatherPrefs = getSharedPreferences("weather_info", MODE_PRIVATE);
        // With no saved city this is an empty string, which is still passed to loadWeather.
        city = weatherPrefs.getString("city", "");

        // One listener instance serves all three buttons.
        clickListener = new WeatherClickListener(this);
        locationButton.setOnClickListener(clickListener);
        updateButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        // The Handler is created on the main thread before the fetch starts, so its callback runs
        // on that thread's looper.
        handler = new Handler(new WeatherMessageCallback(this));

        // Runs last, after the handler and listeners exist.
        loadWeather(city);
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.weather_report_backtomain);
        updateButton = (Button) findViewById(R.id.weather_report_update);
        locationButton = (Button) findViewById(R.id.weather_report_location);
        locationIcon = (TextView) findViewById(R.id.weather_report_location_icon);
        updateIcon = (TextView) findViewById(R.id.weather_report_update_icon);
        weatherIcon = (TextView) findViewById(R.id.weather_report_icon);
        weatherText = (TextView) findViewById(R.id.weather_report_weather);
        windText = (TextView) findViewById(R.id.weather_report_wind);
        temperatureText = (TextView) findViewById(R.id.weather_report_temperature);
        forecastList = (GridView) findViewById(R.id.weather_report_list);
        rootLayout = (RelativeLayout) findViewById(R.id.weather_report_layout);
        originText = (TextView) findViewById(R.id.weather_report_origin);
    }

    @Override
    public void onBackPressed() {
        // Result code 7 tells the launching activity that it is returning from this screen.
        setResult(7);
        this.finish();
    }

    /**
     * //set the brightness of current activity window
     */
    private void setScreenBrightness(int bright) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps 0–255 to 0.0–1.0. Example: 255 gives full brightness 1.0.
        lp.screenBrightness = (float) bright / 255;
        getWindow().setAttributes(lp);
    }

    /**
     * Get system brightness.
     *
     * @return system brightness
     */
    private int getSystemBrightness() {
        ContentResolver cr = this.getContentResolver();
        int defVal = 0;
        try {
            return Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // A missing system setting gives 0.
            return defVal;
        }
    }

    private void applyWindowSettings() {
        //Screen brightness
        int systemBrightness = this.getSystemBrightness();
        // A saved seek-bar value takes priority over the system brightness.
        int settingBrightness = this.getSharedPreferences("save_brightness", MODE_PRIVATE).
                getInt("seekbar_progress", systemBrightness);
        setScreenBrightness(settingBrightness);

        //Landscape mode
        SharedPreferences pref = getSharedPreferences("landscape", MODE_PRIVATE);
        boolean isLandscape = pref.getBoolean("landscape", false);
        if (isLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //Full screen.
        SharedPreferences pref2 = getSharedPreferences("settings", MODE_PRIVATE);
        boolean fullScreen = pref2.getBoolean("fullscreen", false);
        ScreenUtils screenUtils = new ScreenUtils(this);
        screenUtils.setFullScreen(fullScreen, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_report);
        // Window settings are applied before any view is bound.
        applyWindowSettings();

        statusHelper = new ToastLogger(this);
        displayHelper = new ScreenUtils(this);
        weatherHelper = new WeatherFetcher();

        SharedPreferences nightPrefs = getSharedPreferences("is_night", MODE_PRIVATE);
        isNight = nightPrefs.getBoolean("is_night", false);
        // Rotates from 360 to 0 degrees around the view's center, which is one counter-clockwise
        // turn lasting 500 ms.
        refreshAnimation = new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(500);
        // Must be assigned before setupUi, which reads strings from it.
        resources = getResources();

        // bindViews must run before setupUi, which uses every bound view.
        bindViews();
        setupUi();
    }

    Resources resources;
    Handler handler;
    WeatherFetcher weatherHelper;
    RotateAnimation refreshAnimation;
    ToastLogger statusHelper;
    ScreenUtils displayHelper;

    private WeatherClickListener clickListener;
    private RelativeLayout rootLayout;
    private TextView originText;
    boolean isNight;
    Button locationButton;
    private TextView locationIcon;
    TextView updateIcon;
    TextView weatherText;
    TextView weatherIcon;
    TextView temperatureText;
    TextView windText;
    /* package */ String city;
    /**
     * Last normalized condition label set by setWeatherBackground; it stays null until a labelled
     * branch has matched.
     */
    String lastWeather;
    List forecastTemperatures;
    List forecastWeathers;
    private Button updateButton;
    CityPickerDialog cityPicker;
    private Button backButton;
    WeatherAdapter weatherAdapter;
    GridView forecastList;
    List forecastDates;
    Map weatherResult;
    String temperature;
    String date;
    String wind;
    SharedPreferences.Editor weatherPrefsEditor;
    SharedPreferences weatherPrefs;


}
