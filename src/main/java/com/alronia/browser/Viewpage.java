/*
 * Hosts two embedded activities, BookMark and ViewRecord, as pages of a ViewPager under a two-tab
 * title bar with a cursor image. onCreate creates a LocalActivityManager and dispatches create,
 * then sets up the cursor, tab titles, pager and finally the window styling. Each lifecycle
 * callback forwards to that manager, so the embedded activities are resumed, paused and destroyed
 * along with this one. Styling follows the "is_night", "theme", "landscape", "save_brightness" and
 * "settings" preference files. The cursor fields and tab texts are package-visible, and the tab
 * and page listeners are given this activity.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.alronia.ui.ThemeBackground;

import java.util.ArrayList;

public class Viewpage extends Activity
{
    Context context = null;
    LocalActivityManager activityManager = null;
    ViewPager viewPager = null;
    /* package */ TextView firstTabText;
    /* package */ TextView secondTabText;
    TabHost tabHost = null;
    /* package */ LinearLayout titleLayout;
    /**
     * Pixel width of the roller bitmap, measured in setupCursor.
     */
    int cursorWidth;
    /**
     * Left shift that centers the cursor under the first tab, computed in setupCursor.
     */
    int cursorOffset = 0;
    /**
     * Index of the shown page; it starts at 0 to match setCurrentItem(0).
     */
    int currentTab = 0;
    /* package */ ImageView cursorView;
    private Button backButton;
    private LinearLayout pageLayout;

    /**
     * The manager starts the activity, or returns the one already running under tabName, and its
     * decor view becomes the page content; dispatchCreate must already have been called.
     */
    private View createTabView(String tabName, Intent intent)
    {
        return activityManager.startActivity(tabName, intent).getDecorView();
    }

    private void setupViews()
    {
        pageLayout = (LinearLayout) findViewById(R.id.viewpage_layout);
        backButton = (Button) findViewById(R.id.viewpage_back);
        backButton.setText(getResources().getString(R.string.bookmark_record));

        firstTabText = (TextView) findViewById(R.id.text1);
        secondTabText = (TextView) findViewById(R.id.text2);
        titleLayout = (LinearLayout) findViewById(R.id.viewpager_title);
        // The night flag decides between the night toolbar and text color and the day styling
        // below.
        if (getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false))
        {
            titleLayout.setBackgroundResource(R.drawable.toolbar_night);
            firstTabText.setTextColor(getResources().getColor(R.color.night_text_color));
            secondTabText.setTextColor(getResources().getColor(R.color.night_text_color));
            backButton.setTextColor(getResources().getColor(R.color.night_text_color));
        }
        else
        {
            // The stored "theme" value indexes ScreenUtils.themeBackgrounds directly, defaulting
            // to 0, so the array has to cover every value the theme adapters can write (0 to 12).
            titleLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
            firstTabText.setTextColor(Color.parseColor("#FFFFFF"));
            secondTabText.setTextColor(Color.parseColor("#FFFFFF"));
            backButton.setTextColor(Color.WHITE);
            // The extra theme background is applied only in day mode.
            ThemeBackground.applyThemeBackground(this, pageLayout);
        }

        //Landscape mode
        SharedPreferences pref = getSharedPreferences("landscape", MODE_PRIVATE);
        boolean isLandscape = pref.getBoolean("landscape", false);
        if (isLandscape)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Screen brightness
        int systemBrightness = getSystemBrightness();
        // A saved seek-bar value takes priority; the system brightness is only the fallback when
        // none is stored.
        int settingBrightness = getSharedPreferences("save_brightness", MODE_PRIVATE).
                getInt("seekbar_progress", systemBrightness);
        setScreenBrightness(settingBrightness);

        //Full screen.
        SharedPreferences pref2 = getSharedPreferences("settings", MODE_PRIVATE);
        boolean fullScreen = pref2.getBoolean("fullscreen", false);
        ScreenUtils screenUtils = new ScreenUtils(this);
        screenUtils.setFullScreen(fullScreen, this);

        // The back button closes this screen, like the Back key.
        backButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * //set the brightness of current activity window
     */
    private void setScreenBrightness(int bright)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps the 0–255 range to the window's 0.0–1.0 scale. Example: 128 becomes about 0.50. If
        // no value is saved and the system setting is missing, 0 gives 0.0.
        lp.screenBrightness = (float) bright / 255;
        getWindow().setAttributes(lp);
    }

    private void setupTabTitles()
    {
        // setupTabTitles runs before setupViews, so these fields are first assigned here;
        // setupViews looks up the same views again.
        firstTabText = (TextView) findViewById(R.id.text1);
        secondTabText = (TextView) findViewById(R.id.text2);

        firstTabText.setText(getResources().getString(R.string.bookmark));
        secondTabText.setText(getResources().getString(R.string.record));

        /* 注册页卡切换监听 */
        firstTabText.setOnClickListener(new PageTabClickListener(this, 0));
        secondTabText.setOnClickListener(new PageTabClickListener(this, 1));
    }

    private void setupViewPager()
    {
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        final ArrayList<View> listViews = new ArrayList<View>();
        // The order of adding fixes the page indices: 0 is bookmarks under the id "myList", and 1
        // is history under "History".
        listViews.add(createTabView("myList", new Intent(context, BookMark.class)));
        listViews.add(createTabView("History", new Intent(context, ViewRecord.class)));
        viewPager.setAdapter(new ViewPagerAdapter(this, listViews));
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that initial selection happens
        // before it is registered.
        viewPager.setOnPageChangeListener(new CursorPageChangeListener(this));
    }

    /**
     * 初始化图片滚动条
     */
    private void setupCursor()
    {
        cursorView = (ImageView) findViewById(R.id.cursor);
        Bitmap bit = BitmapFactory.decodeResource(getResources(),
                R.drawable.roller);
        // The bitmap is decoded only to measure its width.
        cursorWidth = bit.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab takes half the screen width, and this centers the cursor within the first half.
        // Example: a 1080 px screen and a 60 px bitmap give (540 - 60) / 2 = 240.
        cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    private int getSystemBrightness()
    {
        ContentResolver cr = this.getContentResolver();
        try
        {
            // A missing setting falls back to 0.
            return Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            return 0;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always finishes this activity directly.
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        activityManager.dispatchResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // isFinishing tells the manager whether the embedded activities are finishing too.
        activityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        activityManager.dispatchDestroy(isFinishing());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage);
        context = this;
        // true selects single mode, in which the manager keeps at most one embedded activity
        // resumed at a time.
        activityManager = new LocalActivityManager(this, true);
        // Must run before setupViewPager, which starts the embedded activities.
        activityManager.dispatchCreate(savedInstanceState);
        setupCursor();
        setupTabTitles();
        setupViewPager();
        // Runs last because it restyles text views that setupTabTitles has already found.
        setupViews();
    }
}
