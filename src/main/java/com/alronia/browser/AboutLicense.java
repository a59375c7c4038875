/*
 * Shows the usage-statement screen, styled from saved preferences. onCreate reads the night flag
 * first. Then applySavedSettings sets brightness, orientation and fullscreen on the window. Then
 * initViews colours the back bar, text and background from that flag and the saved theme. Clicks
 * on the back button go to AboutLicenseClickListener.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

/**
 * Shows the usage statement, opened from the About screen (Protocol).
 */
public class AboutLicense extends Activity {

    private Button backButton;
    private TextView licenseText;
    private LinearLayout rootLayout;
    private boolean nightMode;

    /**
     * Brightness, orientation and fullscreen are applied from the same preferences as Protocol.
     */
    private void applySavedSettings() {
        // The system brightness, or 0 if it cannot be read, is only the fallback when no saved
        // seekbar value exists.
        int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The value is divided by 255 to give the window's 0.0 to 1.0 scale, so 255 gives 1.0 and
        // 128 about 0.5.
        lp.screenBrightness = getSharedPreferences("save_brightness", MODE_PRIVATE)
                .getInt("seekbar_progress", brightness) / 255.0f;
        getWindow().setAttributes(lp);

        // Orientation and fullscreen come from separate preference files. When unset they default
        // to portrait and to not fullscreen.
        SharedPreferences prefs = getSharedPreferences("landscape", MODE_PRIVATE);
        setRequestedOrientation(prefs.getBoolean("landscape", false) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefs = getSharedPreferences("settings", MODE_PRIVATE);
        new ScreenUtils(this).setFullScreen(prefs.getBoolean("fullscreen", false), this);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.about_license_back);
        licenseText = (TextView) findViewById(R.id.about_license_text);
        rootLayout = (LinearLayout) findViewById(R.id.about_license_layout);
        backButton.setText(getResources().getString(R.string.help_statement));
        // The saved theme number indexes ScreenUtils.themeBackgrounds, so it must stay within that
        // array; night mode ignores it.
        backButton.setBackgroundResource(nightMode ? R.drawable.toolbar_night
                : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
        if (nightMode) {
            backButton.setTextColor(getResources().getColor(R.color.night_text_color));
            licenseText.setTextColor(getResources().getColor(R.color.night_text_color));
            rootLayout.setBackgroundResource(R.drawable.flow_method_layout_night);
        } else {
            backButton.setTextColor(Color.WHITE);
            licenseText.setTextColor(Color.BLACK);
            ThemeBackground.applyThemeBackground(this, rootLayout);
        }
        backButton.setOnClickListener(new AboutLicenseClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_license);
        // nightMode must be read before initViews, which picks every colour from it.
        nightMode = getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        applySavedSettings();
        initViews();
    }
}
