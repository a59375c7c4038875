package com.alronia.browser;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.alronia.ui.ThemeBackground;

public class Protocol extends Activity {

    private Button[] buttons;
    private TextView versionText;
    private TextView copyrightText;
    private LinearLayout rootLayout;
    private boolean nightMode;

    /**
     * Returns the system brightness, or 0 when absent; this is the fallback for a missing saved
     * slider value.
     */
    private int readSystemBrightness() {
        ContentResolver contentResolver = this.getContentResolver();
        int defval = 0;
        try {
            defval = Settings.System.getInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // keep 0 when the system value is missing
        }
        return defval;
    }

    /**
     * Scales a 0 to 255 level to the window's 0.0 to 1.0 range, e.g. 255 gives 1.0 and 51 gives
     * 0.2.
     */
    private void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the same three preference files and keys as the other settings screens, so all screens
     * show the same display state.
     */
    private void applySavedSettings() {

        SharedPreferences prefs = getSharedPreferences("save_brightness", MODE_PRIVATE);
        int seekProgress = prefs.getInt("seekbar_progress", readSystemBrightness());
        /*
         *
		 * setBrightness by changing attribute screenBrightness,which
		 * value is eligible between 1 and 255.
		 */
        setBrightness(seekProgress);

		/*
         *
		 * set direction
		 */
        prefs = this.getSharedPreferences("landscape", MODE_PRIVATE);
        boolean isLandscape = prefs.getBoolean("landscape", false);
        // Only a stored true gives landscape; unset means portrait.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		/*
		 *
		 * fullscreen: true for turned on,false for turned off.
		 */
        ScreenUtils helper = new ScreenUtils(Protocol.this);
        prefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        boolean fullscreen = prefs.getBoolean("fullscreen", false);
        helper.setFullScreen(fullscreen, this);
    }

    private void initViews() {
        // Index 0 is the back button and index 1 the license statement; bindListeners relies on
        // this order.
        buttons = new Button[2];
        buttons[0] = (Button) findViewById(R.id.protocol_backtomain);
        buttons[1] = (Button) findViewById(R.id.about_license);
        rootLayout = (LinearLayout) findViewById(R.id.protocol_layout);
        versionText = (TextView) findViewById(R.id.about_version);
        copyrightText = (TextView) findViewById(R.id.app_copyright);
        copyrightText.setText("Copyright © 2016 Sample Author. All Right Reserved");
        // The version name comes from getVersionName and is appended directly to the localized
        // prefix.
        versionText.setText(getResources().getString(R.string.help_version) + getVersionName());
        buttons[0].setText(getResources().getString(R.string.help_back));
        buttons[1].setText(getResources().getString(R.string.help_statement));
        // The back button gets the night toolbar, or the theme drawable picked by the stored theme
        // number, which defaults to 0.
        buttons[0].setBackgroundResource(nightMode? R.drawable.toolbar_night : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
        if (nightMode) {
            buttons[0].setTextColor(getResources().getColor(R.color.night_text_color));
            buttons[1].setTextColor(getResources().getColor(R.color.night_text_color));
            versionText.setTextColor(getResources().getColor(R.color.night_text_color));
            rootLayout.setBackgroundResource(R.drawable.flow_method_layout_night);
        } else {
            buttons[0].setTextColor(Color.WHITE);
            buttons[1].setTextColor(Color.BLACK);
            versionText.setTextColor(Color.BLACK);
            // Resource 0 removes any background before the theme background is applied.
            rootLayout.setBackgroundResource(0);
            ThemeBackground.applyThemeBackground(this,rootLayout);
        }
    }

    private void bindListeners() {
        buttons[0].setOnClickListener(new FinishProtocolListener(this));
        buttons[1].setOnClickListener(new OpenAboutLicenseListener(this));
    }

    /**
     * Returns an empty string if the package lookup throws, so the label then shows only its
     * prefix.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // keep the empty version name
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, with no result code set.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Read before initViews, which branches on it.
        nightMode = getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        applySavedSettings();
        initViews();
        bindListeners();
    }
}
