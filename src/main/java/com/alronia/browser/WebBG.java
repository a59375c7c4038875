/*
 * Lets the user choose the web page background from a grid of preset colors or from an image
 * returned by another activity. onCreate applies brightness, orientation and full-screen settings,
 * fills the grid from ThemeColors, then styles the screen for night or day. While the "webbg"
 * preferences still report first use, it posts WebBgRunnable after 200 ms. An image returned with
 * request code 1 is turned into a file path and checked. A valid image is stored as "webbg" value
 * 8 with its path under "webbg_path", and the grid is rebuilt. Back returns result code 9.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.alronia.ui.ThemeBackground;
import com.alronia.browser.local.FilePathResolver;
import com.alronia.browser.local.ImageFileChecker;
import com.alronia.browser.local.ThemeColors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置网页背景
 */
public class WebBG extends Activity {

    /**
     * Created in bindViews; after an image is picked the grid gets a new adapter instead of this
     * one.
     */
    private WebBgAdapter wallpaperAdapter;

    /**
     * Builds and shows the first-use tip popup. A non-null transparent background together with
     * setOutsideTouchable lets the focusable popup close when the user touches outside it.
     */
    final void showFirstStartTip() {
        tipView = getLayoutInflater().inflate(R.layout.first_start_tips, null, false);
        tipText = (TextView) tipView.findViewById(R.id.first_start_tip_text);
        tipConfirmButton = (Button) tipView.findViewById(R.id.first_start_tip_confirm);

        tipPopup = new PopupWindow(
                tipView,
                displayHelper.dpToPx(220.0F),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0));
        tipPopup.setFocusable(true);
        tipPopup.setOutsideTouchable(true);


        tipText.setText(resources.getString(R.string.webbg_set_tips));
        tipConfirmButton.setText(resources.getString(R.string.i_know_that));
        // The confirm button's listener receives this activity, so it can reach tipPopup.
        tipConfirmButton.setOnClickListener(new WebBgDismissListener(this));

        tipPopup.setAnimationStyle(R.style.BuildPageAnim);
        // Anchored to the bottom of the root layout and raised 100 px, so rootLayout must already
        // be bound.
        tipPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 100);
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.webbg_backtomain);
        wallpaperGrid = (GridView) findViewById(R.id.webbg_list);
        rootLayout = (RelativeLayout) findViewById(R.id.webbg_layout);
        scrollView = (HorizontalScrollView) findViewById(R.id.webbg_scroll);

        // The night flag is read here because applyTheme, which runs next, depends on it.
        isNightMode = getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        toaster = new ToastLogger(this);
        resources = getResources();
        displayHelper = new ScreenUtils(this);

        backButton.setText(resources.getString(R.string.webbg_backstring));
        backButton.setOnClickListener(new WebBgCloseListener(this));

        // Index i pairs a color with its name; the loop is bounded by hexValues, so names needs at
        // least as many entries.
        for (int i = 0; i < ThemeColors.hexValues.length; ++i) {
            wallpaperColors.add(ThemeColors.hexValues[i]);
            wallpaperNames.add(ThemeColors.names[i]);
        }
        wallpaperAdapter = new WebBgAdapter(this, wallpaperColors, wallpaperNames);
        // Four 70 dp columns with 20 px spacing sit in a grid fixed at 380 dp wide, and the grid
        // is held in a horizontal scroll view.
        wallpaperGrid.setNumColumns(4);
        // A transparent cache hint keeps the list background from being painted over while it
        // scrolls.
        wallpaperGrid.setCacheColorHint(0);
        wallpaperGrid.setColumnWidth(displayHelper.dpToPx(70.0F));
        int width = displayHelper.dpToPx(380.0F);
        wallpaperGrid.setHorizontalSpacing(20);
        wallpaperGrid.setVerticalSpacing(20);
        wallpaperGrid.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        wallpaperGrid.setAdapter(wallpaperAdapter);
    }

    /**
     * //set the brightness of current activity window
     */
    private void setScreenBrightness(int bright) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps 0–255 to 0.0–1.0. Example: 51 gives 0.2.
        lp.screenBrightness = (float) bright / 255;
        getWindow().setAttributes(lp);
    }

    private void applyTheme() {
        if (isNightMode) {
            rootLayout.setBackgroundColor(Color.parseColor("#363636"));
            backButton.setTextColor(resources.getColor(R.color.night_text_color));
            backButton.setBackgroundResource(R.drawable.toolbar_night);
        } else {
            rootLayout.setBackgroundColor(Color.WHITE);
            backButton.setTextColor(Color.WHITE);
            // The stored theme value indexes ScreenUtils.themeBackgrounds directly, and the
            // default 0 selects the first background.
            backButton.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
            ThemeBackground.applyThemeBackground(this, rootLayout);
        }
    }

    private int getSystemBrightness() {
        ContentResolver cr = this.getContentResolver();
        try {
            return Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    private void applyWindowSettings() {
        //Screen brightness
        int systemBrightness = this.getSystemBrightness();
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
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; any other result is ignored.
        if (requestCode == 1) {
            // If the returned URI matches neither pattern below, this empty path goes on to the
            // image check.
            String path = "";
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Media-store content URIs are resolved through FilePathResolver, while file
                    // URIs under /storage/ are converted directly. When data is present, its URI
                    // is used without a null check.
                    if (data.getData().toString().contains("content://media/external/images")) {
                        FilePathResolver findPathHelper = new FilePathResolver();
                        path = findPathHelper.resolvePath(data.getData(), this, 0);
                    } else if (data.getData().toString().contains("file:///storage/")) {
                        path = new File(data.getData().getPath()).getAbsolutePath();
                    }
                    if (ImageFileChecker.isImageFile(path)) {
                        // 8 marks a custom image. The value and the path are written in two
                        // separate edits, each committed on its own.
                        getSharedPreferences("webbg", MODE_PRIVATE).edit().putInt("webbg", 8).commit();
                        getSharedPreferences("webbg", MODE_PRIVATE).edit().putString("webbg_path", path).commit();
                        // A new adapter makes every cell redraw with the new selection.
                        wallpaperGrid.setAdapter(new WebBgAdapter(this, wallpaperColors, wallpaperNames));
                    } else {
                        toaster.showToast(resources.getString(R.string.file_chooser_webbg_unsuitable));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 9 identifies this screen to the launching activity.
        setResult(9);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_bg);

        // Window settings come first, and bindViews must run before applyTheme, which uses the
        // bound views and the night flag.
        applyWindowSettings();
        bindViews();
        applyTheme();

        SharedPreferences webbgPref = getSharedPreferences("webbg", MODE_PRIVATE);
        // first_used defaults to true, so the tip is scheduled until the flag is stored as false.
        if (webbgPref.getBoolean("first_used", true)) {
            Handler handler = new Handler();
            // The tip is posted to the main thread with a 200 ms delay instead of being shown
            // during onCreate.
            handler.postDelayed(new WebBgRunnable(this), 200);
        }
    }

    private boolean isNightMode;
    PopupWindow tipPopup;
    ToastLogger toaster;
    Resources resources;
    private ScreenUtils displayHelper;
    private GridView wallpaperGrid;
    private Button backButton;
    private RelativeLayout rootLayout;
    /**
     * Raw lists of color values and names, filled in bindViews and shared with every WebBgAdapter
     * created.
     */
    private List wallpaperColors = new ArrayList();
    private List wallpaperNames = new ArrayList();
    private TextView tipText;
    private Button tipConfirmButton;
    private View tipView;
    /* package */ HorizontalScrollView scrollView;
}
