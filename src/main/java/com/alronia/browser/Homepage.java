/*
 * Builds and runs the browser's home screen: it inflates the layout, wires the search box,
 * quick-input keys, history list, draggable link grid and weather panel to the listener classes,
 * and applies day or night colours. Typed or tapped input ends in navigate, which loads an address
 * or a search in the current WebView or a new tab and can record input history. Links live in the
 * links list, which is loaded from the database and reordered or saved by the grid listeners.
 * Weather comes either from a worker thread through queryWeather and the handler, or from saved
 * values through restoreWeather.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.LocationHelper;
import com.a.theme.ScreenUtils;
import com.alronia.weather.WeatherFetcher;
import com.alronia.browser.local.DefaultLinks;
import com.alronia.browser.ui.HomepageLinkAdapter;
import com.alronia.browser.ui.InputHistoryAdapter;
import com.nativ.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Homepage {
    private WeatherFetcher weatherService;
    /**
     * Created in initHandler on the thread that builds Homepage, so message 200 posted from the
     * weather worker thread is handled on that thread by WeatherMessageHandler.
     */
    private Handler handler;
    final EvieBrowser browser;
    Button searchButton;
    private Button engineButton;
    Button clearInputButton;
    private SearchBarClickListener searchClickListener;
    EditText editText;
    private RelativeLayout editFrame;
    TextView editBarBg;
    Button scanButton;
    InputHistoryAdapter helperAdapter;
    private ListView helperList;
    LinearLayout helperLayout;
    private Button clearHistoryButton;
    RelativeLayout dictionaryLayout;
    /**
     * Seven keys, filled in initViews in the same index order that EvieBrowser.urlFragments uses
     * for their labels.
     */
    Button[] quickInputButtons;
    private TextView locationIcon;
    private Button weatherIcon;
    Button weatherLocation;
    Button weatherTemperature;
    TextView weatherInfoText;
    /**
     * Written on the worker thread by queryWeather and read by WeatherMessageHandler; a null value
     * makes the handler fall back to restoreWeather.
     */
    Map weatherResult;
    private SharedPreferences weatherPrefs;
    private SharedPreferences.Editor weatherPrefsEditor;
    private HomeWeatherClickListener weatherClickListener;
    LocationHelper locator;
    private LayoutInflater inflater;
    private View view;
    /**
     * Shared by setupLinkGrid and refreshLinks for the referral-link query, and closed before
     * either returns.
     */
    private Cursor cursor;
    /**
     * Maps with "url", "name" and "source" string values in grid order; the grid listeners treat
     * the final position as the add/done tile rather than a link to open.
     */
    List links;
    Context context;
    /**
     * Read from the "LOCATION_MODE" preference "auto", default true; WeatherLoader uses it to
     * choose between locating the city and using the saved one.
     */
    boolean autoLocation;
    String weather;
    String city;
    String wind;
    String temperature;
    String date;
    RelativeLayout root;
    TextView addIcon;
    TextView linkText;
    DragGridView linkGrid;
    HomepageLinkAdapter linkAdapter;
    /**
     * Set by LinkLongClickListener and cleared by LinkClickListener when the final tile is tapped,
     * which also triggers saving the order.
     */
    boolean linkEditMode;
    /**
     * While true, the next touch on the search box opens the helper state; SearchTouchListener
     * clears it and navigate sets it again in slidable mode.
     */
    boolean firstTouch;
    /**
     * SearchTouchListener sets this to 1 on the first touch of the search box.
     */
    int editState;

    public Homepage(EvieBrowser evieBrowser, Context context) {
        this.browser = evieBrowser;
        this.firstTouch = true;
        this.links = new ArrayList();
        this.linkEditMode = false;
        // The toolbar and progress bar stay hidden while the homepage is shown.
        // navigate() makes the toolbar visible again.
        evieBrowser.toolBar.setVisibility(View.GONE);
        evieBrowser.progressBar.setVisibility(View.GONE);
        this.context = context;
        // initViews must come first: every later step uses its views, and applyTheme needs the
        // linkAdapter that setupLinkGrid creates.
        initViews();
        applyTheme(EvieBrowser.nightMode);
        setupClickListeners();
        setupSearchBox();
        setupHelperList();
        setupQuickInputButtons();
        // The handler must exist before startWeatherLoad, because the worker thread posts its
        // result through it.
        initHandler();
        // With more than one tab open, the saved weather is shown and no new fetch thread is
        // started.
        if (this.browser.tabCount > 1) {
            restoreWeather();
        } else {
            startWeatherLoad();
        }
    }

    /**
     * Opens str as an address or as a search. Null or empty input does nothing. When recordHistory is true,
     * str is also recorded in input history.
     */
    final void navigate(String str, boolean recordHistory) {
        if (!"".equals(str) && str != null) {
            // Input that looks like an address is opened directly, anything else is searched
            if (URLUtil.isHttpUrl(str) || URLUtil.isHttpsUrl(str) || str.contains("www.") || str.contains(".com") || str.contains(".cn")) {
                if (URLUtil.isHttpUrl(str) || URLUtil.isHttpsUrl(str)) {
                    if (EvieBrowser.slidable) {
                        this.browser.loadInNewTab(str, 1);
                    } else {
                        this.browser.getCurrentWebView().loadUrl(str);
                    }
                } else if (EvieBrowser.slidable) {
                    this.browser.loadInNewTab("http://" + str, 1);
                } else {
                    this.browser.getCurrentWebView().loadUrl("http://" + str);
                }
            } else {
                // The "engine" preference, default 0, picks the base URL; an index outside 0 to 4
                // loads nothing, but history saving and the visibility changes below still run.
                switch (this.context.getSharedPreferences("engine", Context.MODE_PRIVATE).getInt("engine", 0)) {
                    case 0:
                        loadSearch(EvieBrowser.slidable, "https://m.baidu.com/s?word=", str);
                        break;
                    case 1:
                        loadSearch(EvieBrowser.slidable, "http://cn.bing.com/search?q=", str);
                        break;
                    case 2:
                        loadSearch(EvieBrowser.slidable, "http://m.so.com/s?q=", str);
                        break;
                    case 3:
                        loadSearch(EvieBrowser.slidable, "http://m.sm.cn/s?q=", str);
                        break;
                    case 4:
                        loadSearch(EvieBrowser.slidable, "http://m.sogou.com/web/searchList.jsp?pg=webSearchList&keyword=", str);
                        break;
                }
            }
            // History is saved only for typed input (recordHistory) and only while "save_input_record" is on,
            // which is the default.
            if (recordHistory && this.browser.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("save_input_record", true)) {
                this.browser.database.open();
                // An entry is inserted only when the lookup finds no row for str, so repeating the
                // same input adds no duplicate; the helper list is then reloaded to show it.
                Cursor historyCursor = this.browser.database.queryInputHistory(-1L, str);
                if (!historyCursor.moveToFirst()) {
                    this.browser.database.insertInputHistory(str);
                }
                historyCursor.close();
                this.browser.database.close();
                this.helperAdapter.reload();
            }
            // In slidable mode the homepage view stays in place and firstTouch is reset, so the
            // next touch on the search box opens the helper again.
            if (EvieBrowser.slidable) {
                EvieBrowser.onHomePage = false;
                EvieBrowser.toolBar.setVisibility(View.VISIBLE);
                this.firstTouch = true;
                return;
            }
            EvieBrowser.onHomePage = false;
            EvieBrowser.toolBar.setVisibility(View.VISIBLE);
            // Otherwise the homepage view is hidden and the alpha of menu buttons 1 and 2 is
            // changed to 1.0 and 0.5.
            this.view.setVisibility(View.GONE);
            this.browser.menuButtons[1].setAlpha(1.0f);
            this.browser.menuButtons[2].setAlpha(0.5f);
        }
    }

    /**
     * The query is percent-encoded with Uri.encode and appended to searchUrl, so "a b" becomes
     * "a%20b" after the base URL.
     */
    private void loadSearch(boolean inNewTab, String searchUrl, String query) {
        if (inNewTab) {
            this.browser.loadInNewTab(searchUrl + Uri.encode(query), 1);
        } else {
            this.browser.getCurrentWebView().loadUrl(searchUrl + Uri.encode(query));
        }
    }

    /**
     * Tests run top to bottom and the first match wins, so the earlier substring tests take
     * precedence over the exact-match tests further down, and an empty or unknown string gets the
     * fallback icon. Callers pass this.weather itself, so branches that do not assign it keep the
     * value as given.
     */
    void updateWeatherIcon(String str) {
        if (str.contains("晴")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_sunny);
            return;
        }
        if (str.contains("多云")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_cloudy);
            this.weather = "多云";
            return;
        }
        if (str.contains("小雨")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_little_rain);
            this.weather = "小雨";
            return;
        }
        if (str.contains("中雨")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_little_rain);
            this.weather = "中雨";
            return;
        }
        if (str.contains("阵雨")) {
            if (str.equals("雷阵雨")) {
                this.weatherIcon.setBackgroundResource(R.drawable.weather_thunder_rain);
                this.weather = "雷阵雨";
                return;
            } else {
                this.weatherIcon.setBackgroundResource(R.drawable.weather_shower);
                this.weather = "阵雨";
                return;
            }
        }
        if (str.contains("阴")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_mostly_cloudy);
            this.weather = "阴";
            return;
        }
        if (str.contains("雷阵雨")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_thunder_rain);
            this.weather = "雷阵雨";
            return;
        }
        if (str.contains("雨夹雪")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_sleet);
            this.weather = "雨夹雪";
            return;
        }
        // Any of these four terms stores the same single value, so the info text shows one
        // normalised word for all of them.
        if (str.contains("大雨") || str.contains("暴雨") || str.contains("大暴雨") || str.contains("特大暴雨")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_heavy_rain);
            this.weather = "暴雨";
            return;
        }
        if (str.contains("小雪") || str.contains("中雪")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_little_snow);
            // When both snow terms appear, the first one tested is the one stored.
            this.weather = str.contains("小雪") ? "小雪" : "中雪";
            return;
        }
        if (str.contains("大雪") || str.contains("暴雪")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_heavy_snow);
            this.weather = "大雪";
            return;
        }
        // From here on, equality is required, so a string with extra text around one of these
        // terms reaches the fallback icon.
        if (str.equals("雾")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_foggy);
            this.weather = "雾";
            return;
        }
        if (str.equals("浮尘")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_sandstorm);
            this.weather = "浮尘";
            return;
        }
        if (str.equals("扬沙")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_sandstorm);
            this.weather = "扬沙";
            return;
        }
        if (str.equals("强沙尘暴") || str.equals("沙尘暴")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_sandstorm);
            this.weather = "沙尘暴";
        } else if (str.equals("霾")) {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_sandstorm);
            this.weather = "霾";
        } else {
            this.weatherIcon.setBackgroundResource(R.drawable.weather_mostly_cloudy);
        }
    }

    /**
     * The layout is inflated with a null parent, so the returned view is attached by whoever calls
     * getView; setupLinkGrid runs last because it needs this.view and the database.
     */
    private void initViews() {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = this.inflater.inflate(R.layout.homepage, null);
        this.root = (RelativeLayout) this.view.findViewById(R.id.homepage);
        this.editText = (EditText) this.view.findViewById(R.id.home_edit);
        this.editFrame = (RelativeLayout) this.view.findViewById(R.id.home_edit_frame);
        this.clearInputButton = (Button) this.view.findViewById(R.id.home_edit_clean);
        this.engineButton = (Button) this.view.findViewById(R.id.home_search_engine);
        this.searchButton = (Button) this.view.findViewById(R.id.home_edit_search);
        this.scanButton = (Button) this.view.findViewById(R.id.home_scan);
        this.editBarBg = (TextView) this.view.findViewById(R.id.home_editbar_bg);
        this.helperList = (ListView) this.view.findViewById(R.id.home_edit_helper_list);
        this.clearHistoryButton = (Button) this.view.findViewById(R.id.home_edit_helper_clean);
        this.helperLayout = (LinearLayout) this.view.findViewById(R.id.home_edit_helper);
        this.helperAdapter = new InputHistoryAdapter(this.context, this.editText);
        this.dictionaryLayout = (RelativeLayout) this.view.findViewById(R.id.home_edit_dictionary);
        this.quickInputButtons = new Button[7];
        this.quickInputButtons[0] = (Button) this.view.findViewById(R.id.home_www);
        this.quickInputButtons[1] = (Button) this.view.findViewById(R.id.home_com);
        this.quickInputButtons[2] = (Button) this.view.findViewById(R.id.home_cn);
        this.quickInputButtons[3] = (Button) this.view.findViewById(R.id.home_divider);
        this.quickInputButtons[4] = (Button) this.view.findViewById(R.id.home_edit_point);
        this.quickInputButtons[5] = (Button) this.view.findViewById(R.id.home_edit_last);
        this.quickInputButtons[6] = (Button) this.view.findViewById(R.id.home_edit_next);
        this.weatherIcon = (Button) this.view.findViewById(R.id.homepage_weather_icon);
        this.weatherLocation = (Button) this.view.findViewById(R.id.homepage_weather_location);
        this.weatherTemperature = (Button) this.view.findViewById(R.id.homepage_weather_tempreture);
        this.locationIcon = (TextView) this.view.findViewById(R.id.homepage_weather_location_icon);
        this.weatherInfoText = (TextView) this.view.findViewById(R.id.homepage_weather_info);
        this.weatherService = new WeatherFetcher();
        this.locationIcon.setBackgroundResource(R.drawable.homepage_location);
        this.weatherClickListener = new HomeWeatherClickListener(this);
        this.weatherLocation.setOnClickListener(this.weatherClickListener);
        this.weatherIcon.setOnClickListener(this.weatherClickListener);
        this.weatherTemperature.setOnClickListener(this.weatherClickListener);
        this.autoLocation = this.browser.getSharedPreferences("LOCATION_MODE", Context.MODE_PRIVATE).getBoolean("auto", true);
        setupLinkGrid();
    }

    private void setupLinkGrid() {
        this.linkGrid = (DragGridView) this.view.findViewById(R.id.home_referral_link_list);
        if (EvieBrowser.firstRun) {
            this.browser.database.open();
            // The loop is bounded by the length of names, while urls and linkKeys are indexed the
            // same way, so each must have at least as many entries.
            int length = DefaultLinks.names.length;
            for (int i = 0; i < length; i++) {
                this.browser.database.insertReferralLink(DefaultLinks.urls[i], DefaultLinks.names[i], DefaultLinks.linkKeys[i]);
            }
            this.browser.database.close();
            // Clearing the static flag makes later Homepage instances skip the seeding and only
            // read the stored links.
            EvieBrowser.firstRun = false;
        }
        // The list is cleared first, so reading the rows rebuilds it rather than adding to it.
        this.links.clear();
        this.browser.database.open();
        this.cursor = this.browser.database.queryReferralLinks();
        while (this.cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("url", this.cursor.getString(this.cursor.getColumnIndex("url")));
            map.put("name", this.cursor.getString(this.cursor.getColumnIndex("name")));
            map.put("source", this.cursor.getString(this.cursor.getColumnIndex("source")));
            this.links.add(map);
        }
        this.cursor.close();
        this.browser.database.close();
        this.linkAdapter = new HomepageLinkAdapter(this.context, this.links);
        this.linkGrid.setAdapter(this.linkAdapter);
        // The grid has three columns with 20-pixel horizontal and vertical spacing; the three
        // listeners all share this Homepage and its links list.
        this.linkGrid.setNumColumns(3);
        this.linkGrid.setHorizontalSpacing(20);
        this.linkGrid.setVerticalSpacing(20);
        this.linkGrid.setOnItemChangeListener(new LinkMoveListener(this));
        this.linkGrid.setOnItemLongClickListener(new LinkLongClickListener(this));
        this.linkGrid.setOnItemClickListener(new LinkClickListener(this));
    }

    private void setupClickListeners() {
        this.view.setOnLongClickListener(new HomeLongClickListener(this));
        this.scanButton.setOnClickListener(new ScanClickListener(this));
    }

    private void setupSearchBox() {
        this.editText.setHint(this.browser.resources.getString(R.string.web_edit_hint));
        this.editBarBg.setBackgroundResource(R.drawable.home_editbar_shape);
        this.editBarBg.setAlpha(0.2f);
        // The "engine" preference index, default 0, selects the button background, so it must be a
        // valid index into EvieBrowser.engineBackgrounds.
        this.engineButton.setBackgroundResource(EvieBrowser.engineBackgrounds[this.browser.getSharedPreferences("engine", Context.MODE_PRIVATE).getInt("engine", 0)]);
        this.clearInputButton.setBackgroundResource(R.drawable.buildpage_del);
        this.editText.setOnEditorActionListener(new SearchEditorActionListener(this));
        // One SearchBarClickListener instance serves the engine, clear and search buttons.
        this.searchClickListener = new SearchBarClickListener(this);
        this.engineButton.setOnClickListener(this.searchClickListener);
        this.clearInputButton.setOnClickListener(this.searchClickListener);
        this.searchButton.setOnClickListener(this.searchClickListener);
        this.editText.setOnTouchListener(new SearchTouchListener(this));
        this.editText.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void setupHelperList() {
        this.clearHistoryButton.setText(this.browser.resources.getString(R.string.clear_input_history));
        this.clearHistoryButton.setOnClickListener(new ClearInputHistoryClickListener(this.browser));
        this.helperList.setCacheColorHint(0);
        this.helperList.setAdapter(this.helperAdapter);
        // The display metrics are captured once here and handed to the layout listener, which runs
        // on every global layout of root.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.browser.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.root.getViewTreeObserver().addOnGlobalLayoutListener(new HomepageLayoutListener(this, displayMetrics));
    }

    private void setupQuickInputButtons() {
        int length = this.quickInputButtons.length;
        // Labels come from EvieBrowser.urlFragments by index, so that array needs at least seven
        // entries.
        for (int i = 0; i < length; i++) {
            this.quickInputButtons[i].setText(EvieBrowser.urlFragments[i]);
        }
        QuickInputClickListener clickListener = new QuickInputClickListener(this);
        for (Button item : this.quickInputButtons) {
            item.setOnClickListener(clickListener);
        }
    }

    private void startWeatherLoad() {
        // Each call starts a new thread; WeatherLoader prepares its own Looper on it so a location
        // callback can arrive there.
        new Thread(new WeatherLoader(this)).start();
    }

    private void initHandler() {
        this.handler = new Handler(new WeatherMessageHandler(this));
    }

    final void restoreWeather() {
        // Each of the five values defaults to "" when nothing has been saved yet.
        SharedPreferences weatherPrefs = this.browser.getSharedPreferences("weather_info", Context.MODE_PRIVATE);
        this.weather = weatherPrefs.getString("weather", "");
        this.city = weatherPrefs.getString("city", "");
        this.wind = weatherPrefs.getString("wind", "");
        this.temperature = weatherPrefs.getString("temperature", "");
        this.date = weatherPrefs.getString("date", "");
        // The temperature text runs from just after the last full-width colon to the last degree
        // Celsius sign inclusive: for "now：25℃" the bounds are 4 and 7, giving "25℃"; an empty
        // date gives bounds 0 and 0 and so an empty text.
        this.weatherTemperature.setText(this.date.substring(this.date.lastIndexOf("：") + 1, this.date.lastIndexOf("℃") + 1));
        this.weatherLocation.setText(this.city);
        // An empty saved weather string reaches the fallback icon in updateWeatherIcon.
        updateWeatherIcon(this.weather);
        this.weatherInfoText.setText(this.weather + "  " + this.wind);
    }

    final void saveWeather() {
        // commit writes synchronously; restoreWeather and WeatherMessageHandler read these same
        // five keys from the "weather_info" file.
        this.weatherPrefs = this.context.getSharedPreferences("weather_info", Context.MODE_PRIVATE);
        this.weatherPrefsEditor = this.weatherPrefs.edit();
        this.weatherPrefsEditor.putString("weather", this.weather);
        this.weatherPrefsEditor.putString("wind", this.wind);
        this.weatherPrefsEditor.putString("temperature", this.temperature);
        this.weatherPrefsEditor.putString("date", this.date);
        this.weatherPrefsEditor.putString("city", this.city);
        this.weatherPrefsEditor.commit();
    }

    /**
     * Rebuilds the same list object that was given to linkAdapter from the database and then
     * notifies the adapter, so it depends on setupLinkGrid having run.
     */
    public void refreshLinks() {
        this.links.clear();
        this.browser.database.open();
        this.cursor = this.browser.database.queryReferralLinks();
        while (this.cursor.moveToNext()) {
            HashMap map = new HashMap();
            map.put("url", this.cursor.getString(this.cursor.getColumnIndex("url")));
            map.put("name", this.cursor.getString(this.cursor.getColumnIndex("name")));
            map.put("source", this.cursor.getString(this.cursor.getColumnIndex("source")));
            this.links.add(map);
        }
        this.cursor.close();
        this.browser.database.close();
        this.linkAdapter.notifyDataSetChanged();
    }

    public void setEngineIcon(int i) {
        this.engineButton.setBackgroundResource(EvieBrowser.engineBackgrounds[i]);
    }

    /**
     * This runs on the weather worker thread; the result must be stored before the message is
     * sent, because WeatherMessageHandler reads weatherResult when it handles message 200.
     */
    public void queryWeather(String city) {
        this.weatherResult = this.weatherService.queryWeather(city);
        this.handler.sendEmptyMessage(200);
    }

    /**
     * isNight selects night colours. Day mode depends on webBackground and the "theme" preference. Needs
     * linkAdapter, so it must run after initViews().
     */
    public void applyTheme(boolean isNight) {
        if (isNight) {
            // The night branch returns early, so none of the day settings below are applied.
            this.editFrame.setBackgroundResource(0);
            this.root.setBackgroundColor(Color.parseColor("#363636"));
            this.editText.setTextColor(Color.parseColor("#DCDCDC"));
            this.editText.setHintTextColor(Color.parseColor("#DCDCDC"));
            this.searchButton.setTextColor(this.browser.resources.getColor(R.color.night_text_color));
            this.scanButton.setBackgroundResource(R.drawable.home_scan_click_night);
            this.helperLayout.setBackgroundColor(Color.parseColor("#363636"));
            this.clearHistoryButton.setTextColor(this.browser.resources.getColor(R.color.night_text_color));
            this.linkAdapter.setNightMode(true);
            return;
        }
        this.editText.setTextColor(Color.WHITE);
        this.editText.setHintTextColor(Color.WHITE);
        this.editText.setTextColor(Color.WHITE);
        this.searchButton.setTextColor(Color.WHITE);
        this.scanButton.setBackgroundResource(R.drawable.home_scan_click_day);
        this.helperLayout.setBackgroundColor(Color.WHITE);
        this.clearHistoryButton.setTextColor(Color.BLACK);
        // A webBackground of 8 makes both the edit frame and root transparent and ignores the
        // "theme" preference.
        if (EvieBrowser.webBackground == 8) {
            this.editFrame.setBackgroundColor(Color.TRANSPARENT);
            this.root.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // The "theme" preference index, default 0, picks the edit-frame background from
            // ScreenUtils.themeBackgrounds; theme 13 leaves root transparent and any other theme
            // makes it white.
            this.editFrame.setBackgroundResource(ScreenUtils.themeBackgrounds[this.browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0)]);
            if (this.browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0) == 13) {
                this.root.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.root.setBackgroundColor(Color.WHITE);
            }
        }
        this.linkAdapter.setNightMode(false);
    }

    /**
     * The inflated homepage layout; it has no parent until the caller adds it.
     */
    public View getView() {
        return this.view;
    }

    /**
     * Only the edit frame changes; a later applyTheme call replaces this background.
     */
    public void setBackground(int resId) {
        this.editFrame.setBackgroundResource(resId);
    }
}
