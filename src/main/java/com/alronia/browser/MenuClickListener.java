/*
 * Handles taps on the main menu popup by switching on the tapped view's id and changing state held
 * on EvieBrowser and its static fields. Most branches end by dismissing mainMenuPopup; exit
 * instead finishes the activity and ends the process. The night-mode branch restyles the toolbar,
 * tool button, menu buttons, search bar and every open tab. It also saves both the mode and a
 * matching brightness in shared preferences.
 */
package com.alronia.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alronia.ui.ThemeBackground;
import com.a.theme.ScreenUtils;

/**
 * 菜单点击监听器
 */
class MenuClickListener implements View.OnClickListener {
    final EvieBrowser browser;
    
    MenuClickListener(final EvieBrowser browser) {
        this.browser = browser;
    }
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // showSettingsPopup runs before settingsPopup is displayed at the bottom of
            // rootLayout, and the main menu is dismissed only after that.
            case R.id.menu_setting: {
                browser.showSettingsPopup();
                browser.settingsPopup.showAtLocation(browser.rootLayout, Gravity.BOTTOM, 0, 0);
                browser.mainMenuPopup.dismiss();
                break;
            }
            case R.id.menu_quanping: {
                // Leaving fullscreen always restores the search bar, but restores the toolbar only
                // when the current tab's tabIds entry is not 0. menuItems[0] gets menu_quanping
                // when leaving fullscreen and menu_exit_quanping when entering it.
                if (EvieBrowser.fullscreen) {
                    if (browser.tabIds[browser.currentTab] != 0) {
                        EvieBrowser.toolBar.setVisibility(View.VISIBLE);
                    }
                    browser.searchBar.setVisibility(View.VISIBLE);
                    browser.setFullscreen(false);
                    browser.menuItems[0].setBackgroundResource(R.drawable.menu_quanping);
                    EvieBrowser.fullscreen = false;
                } else {
                    EvieBrowser.toolBar.setVisibility(View.GONE);
                    browser.searchBar.setVisibility(View.GONE);
                    browser.setFullscreen(true);
                    browser.menuItems[0].setBackgroundResource(R.drawable.menu_exit_quanping);
                    EvieBrowser.fullscreen = true;
                }
                browser.mainMenuPopup.dismiss();
                break;
            }
            case R.id.menu_night_mode: {
                final AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
                alphaAnim.setDuration(2000L);
                // Edits from both branches are written together by the single commit
                // after the if/else.
                final SharedPreferences.Editor brightnessEditor = browser.brightnessPrefs.edit();
                // Switching to night forces the window brightness to 50 and stores
                // default_brightness as false, so the saved seekbar position matches the dimmed
                // window.
                if (!EvieBrowser.nightMode) {
                    EvieBrowser.toolBar.setBackgroundResource(R.drawable.toolbar_night);
                    browser.toolButton.startAnimation(alphaAnim);
                    browser.toolButton.setBackgroundResource(R.drawable.tool_night);
                    browser.editList.setBackgroundColor(Color.parseColor("#363636"));
                    // nightIcons is indexed in step with menuButtons, so it needs at least as many
                    // entries as there are menu buttons.
                    for (int i = 0, value = browser.menuButtons.length; i < value; i++) {
                        browser.menuButtons[i].setBackgroundResource(EvieBrowser.nightIcons[i]);
                    }
                    browser.menuButtons[5].setTextColor(browser.resources.getColor(R.color.night_text_color));
                    browser.searchBar.setBackgroundResource(R.drawable.toolbar_night);
                    EvieBrowser.nightMode = true;
                    browser.getSharedPreferences("is_night", Context.MODE_PRIVATE).edit().putBoolean("is_night", EvieBrowser.nightMode).commit();
                    browser.menuItems[1].setBackgroundResource(R.drawable.menu_day_mode);
                    browser.setWindowBrightness(50);
                    brightnessEditor.putInt("seekbar_progress", 50);
                    brightnessEditor.putBoolean("default_brightness", false);
                    // Only the first tabCount entries of tabViews are restyled.
                    for (int i = 0; i < browser.tabCount; i++) {
                        browser.tabViews[i].applyTheme(true);
                    }
                } else {
                    // Back to day, webBackground 8 gives a transparent toolbar with the first
                    // theme tool icon. Otherwise the toolbar and tool button come from the saved
                    // "theme" index (default 0), which must be within both
                    // ScreenUtils.themeBackgrounds and themeToolIcons.
                    if (EvieBrowser.webBackground == 8) {
                        EvieBrowser.toolBar.setBackgroundColor(Color.TRANSPARENT);
                        browser.toolButton.setBackgroundResource(EvieBrowser.themeToolIcons[0]);
                    } else {
                        EvieBrowser.toolBar.setBackgroundResource(ScreenUtils.themeBackgrounds[browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0)]);
                        browser.toolButton.setBackgroundResource(EvieBrowser.themeToolIcons[browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0)]);
                    }
                    browser.searchBar.setBackgroundColor(Color.TRANSPARENT);
                    browser.toolButton.startAnimation(alphaAnim);
                    browser.editList.setBackgroundColor(Color.WHITE);
                    // Theme 12 uses classicIcons for the menu buttons instead of dayIcons; the
                    // toolbar listener makes the same theme-12 check when picking its icons.
                    if (browser.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0) == 12) {
                        for (int i = 0, value2 = browser.menuButtons.length; i < value2; i++) {
                            browser.menuButtons[i].setBackgroundResource(EvieBrowser.classicIcons[i]);
                        }
                    } else {
                        for (int i = 0, value2 = browser.menuButtons.length; i < value2; i++) {
                            browser.menuButtons[i].setBackgroundResource(EvieBrowser.dayIcons[i]);
                        }
                    }
                    browser.menuButtons[5].setTextColor(Color.parseColor("#333333"));
                    EvieBrowser.nightMode = false;
                    browser.getSharedPreferences("is_night", Context.MODE_PRIVATE).edit().putBoolean("is_night", EvieBrowser.nightMode).commit();
                    browser.menuItems[1].setBackgroundResource(R.drawable.menu_night_mode);
                    ThemeBackground.applyThemeBackground(browser, browser.rootLayout);
                    // The system brightness is both applied and saved as the seekbar progress.
                    // default_brightness true records that the window follows the system value
                    // again.
                    browser.setWindowBrightness(browser.getSystemBrightness());
                    brightnessEditor.putInt("seekbar_progress", browser.getSystemBrightness());
                    brightnessEditor.putBoolean("default_brightness", true);
                    for (int i = 0; i < browser.tabCount; i++) {
                        browser.tabViews[i].applyTheme(false);
                    }
                }
                // The "is_night" flag has its own commit in each branch, so it is written before
                // this brightness commit runs.
                brightnessEditor.commit();
                browser.mainMenuPopup.dismiss();
                break;
            }
            case R.id.menu_bookmark_with_viewrecord:
                try {
                    // Viewpage is started with request code 2, so its result comes back to the
                    // browser tagged 2. If no activity resolves, the exception is caught and the
                    // menu is still dismissed.
                    final Intent intent = new Intent(browser, Viewpage.class);
                    browser.startActivityForResult(intent, 2);
                } catch (final ActivityNotFoundException ex) {
                }
                browser.mainMenuPopup.dismiss();
                break;
            case R.id.menu_exit:
                // finish closes the activity and System.exit(0) then ends the whole process, so
                // the break below is never reached.
                browser.finish();
                System.exit(0);
                break;
        }
    }
}
