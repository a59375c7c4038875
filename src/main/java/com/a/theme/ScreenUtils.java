/*
 * Reads and sets screen brightness, converts density-independent sizes to pixels and turns a
 * window's full-screen flags on or off. It works on the context given at construction or on the
 * activity passed in, and it also holds a fixed table of theme background drawables.
 */
package com.a.theme;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.alronia.browser.R;

public class ScreenUtils {
    /**
     * Fourteen drawable ids in a fixed order, so adding or reordering entries shifts any lookup
     * made by index.
     */
    public static final int[] themeBackgrounds = {R.drawable.theme_bg_blue, R.drawable.theme_bg_green,
            R.drawable.theme_bg_orange, R.drawable.theme_bg_pink, R.drawable.theme_bg_purple,
            R.drawable.theme_bg_black, R.drawable.bingo_theme_blue,
            R.drawable.bingo_theme_green, R.drawable.bingo_theme_pink,
            R.drawable.bingo_theme_purple, R.drawable.bingo_theme_red,
            R.drawable.bingo_theme_yellow, R.drawable.bingo_theme_brown,
            R.drawable.custom_theme};
    private Context context;

    public ScreenUtils(Context context) {
        this.context = context;
    }

    public int getScreenBrightness() {
        ContentResolver contentResolver = this.context.getContentResolver();
        try {
            // The system setting uses the 0 to 255 scale that setScreenBrightness expects; when
            // the setting is missing, 0 is returned.
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException ignored) {
            return 0;
        }
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5 px.
        return (int) ((dp * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Maps the 0 to 255 scale to the window's 0 to 1 fraction, so 128 gives about 0.502. The
        // float divisor keeps the division from truncating to 0, and only this window changes, not
        // the system setting.
        attributes.screenBrightness = brightness / 255.0f;
        activity.getWindow().setAttributes(attributes);
    }

    public void setFullScreen(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // The fullscreen bit is written back through setAttributes, while
            // FLAG_LAYOUT_NO_LIMITS goes through addFlags so the window may extend past the screen
            // edges.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            return;
        }
        WindowManager.LayoutParams attributes2 = activity.getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit set above and leaves other flags as they are.
        attributes2.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attributes2);
        // Removes the layout flag added in the full-screen branch, so both flags are undone.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
