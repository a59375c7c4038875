/*
 * Click handler for every button of the settings popup, dispatched on the clicked view's id. The
 * font buttons read the text size of the web view captured at construction, step it one level,
 * apply the new size to all pages of the current tab, restyle the three font buttons and save
 * fontSizeIndex in brightnessPrefs. The other buttons toggle image blocking, switch orientation or
 * start another screen, and close settingsPopup. The night flag and the web view are fixed when
 * the listener is built, so a listener made before a theme or tab change keeps the older values.
 */
package com.alronia.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;

import com.alronia.browser.local.CustomWebView;

import java.util.List;

/**
 * Handles the buttons of the settings popup: three font-size buttons, image blocking, downloads,
 * orientation, theme and more settings. Font changes apply to every web view of the current tab
 * and are saved under "fontsize".
 */
class SettingsPopupClickListener implements View.OnClickListener {
    /**
     * Only this view's text size is read, as the starting level; the new size goes to the current
     * tab's pages, so this view changes only when it is one of them.
     */
    private CustomWebView webView;

    /**
     * Night flag captured at construction; it chooses night_text_color over black for the unchosen
     * font buttons.
     */
    private boolean nightMode;

    /**
     * The browser activity owns every button, preference handle and popup touched here, and the
     * listener keeps no other state.
     */
    final EvieBrowser browser;

    /**
     * All three arguments are stored as given, and no web view settings are read until a click.
     */
    public SettingsPopupClickListener(EvieBrowser evieBrowser, CustomWebView customWebView, boolean nightMode) {
        this.browser = evieBrowser;
        this.webView = customWebView;
        this.nightMode = nightMode;
    }

    /**
     * Font-size indexes run from 1 for SMALLEST to 5 for LARGEST, with NORMAL at 3. The chosen
     * button gets the fontset_btn_normal_choose background and red text. The others go back to
     * fontset_btn_style, with night or black text.
     */
    public void onClick(View view) {
        // Every web view of the current tab gets the new size, so pages within one tab never show
        // different text sizes.
        List webViewList = this.browser.tabAdapters[this.browser.currentTab].getPages();
        // The editor is created on every click, even for buttons that never write to it; only the
        // font cases commit through it.
        SharedPreferences.Editor editor = this.browser.brightnessPrefs.edit();

        // The size is read once, from the web view given at construction. Every branch compares
        // against this snapshot, so setting the new size on the list cannot make a second branch
        // match in the same click.
        WebSettings.TextSize textSize = this.webView.getSettings().getTextSize();
        // The three font cases end with break and every other case returns, so an unknown id does
        // nothing.
        switch (view.getId()) {
            // Steps one size down. At SMALLEST no branch matches, so nothing changes, but the
            // current index is still saved below.
            case R.id.fontsize_small:
                // LARGEST goes to LARGER, index 4.
                if (textSize == WebSettings.TextSize.LARGEST) {
                    // Every step down except the one onto NORMAL marks the small button as chosen,
                    // so the highlight shows the direction of the last step, not the size: LARGEST
                    // to LARGER highlights small.
                    this.browser.fontNormalButton
                            .setBackgroundResource(R.drawable.fontset_btn_style);
                    this.browser.fontNormalButton
                            .setTextColor(
                                    this.nightMode ? this.browser.resources
                                            .getColor(R.color.night_text_color)
                                            : Color.BLACK);
                    this.browser.fontSmallButton
                            .setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                    this.browser.fontLargeButton
                            .setBackgroundResource(R.drawable.fontset_btn_style);
                    this.browser.fontSmallButton.setTextColor(Color.RED);
                    this.browser.fontLargeButton
                            .setTextColor(
                                    this.nightMode ? this.browser.resources
                                            .getColor(R.color.night_text_color)
                                            : Color.BLACK);
                    // The small and large button labels are resized with each step. Here they
                    // become 18 and 21.
                    this.browser.fontSmallButton.setTextSize(18f);
                    this.browser.fontLargeButton.setTextSize(21f);
                    // Only the current tab's pages are changed; pages in other tabs keep their
                    // size.
                    for (int i = 0; i < webViewList.size(); i++)
                        ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                                WebSettings.TextSize.LARGER);
                    // Example: five small clicks starting from LARGEST store 4, 3, 2, 1 and then 1
                    // again.
                    this.browser.fontSizeIndex = 4;
                } else {
                    // LARGER goes to NORMAL, index 3, and the normal button becomes the chosen
                    // one.
                    if (textSize == WebSettings.TextSize.LARGER) {
                        this.browser.fontNormalButton
                                .setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                        this.browser.fontNormalButton.setTextColor(Color.RED);
                        // Both side buttons go back to plain style and neutral text, since NORMAL
                        // has its own button.
                        this.browser.fontSmallButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontLargeButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontSmallButton
                                .setTextColor(
                                        this.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        this.browser.fontLargeButton
                                .setTextColor(
                                        this.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        // At NORMAL the labels are 12 and 18. Stepping up from SMALLER and the
                        // reset button set the same pair, so every route to NORMAL looks the same.
                        this.browser.fontSmallButton.setTextSize(12f);
                        this.browser.fontLargeButton.setTextSize(18f);
                        for (int i = 0; i < webViewList.size(); i++)
                            ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                                    WebSettings.TextSize.NORMAL);
                        // The reset button also stores 3, so every route to NORMAL saves the same
                        // value.
                        this.browser.fontSizeIndex = 3;
                    } else if (textSize == WebSettings.TextSize.NORMAL) {
                        // NORMAL goes to SMALLER, index 2.
                        this.browser.fontNormalButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontNormalButton
                                .setTextColor(
                                        this.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        this.browser.fontSmallButton
                                .setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                        this.browser.fontLargeButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontSmallButton.setTextColor(Color.RED);
                        this.browser.fontLargeButton
                                .setTextColor(
                                        this.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        // Stepping down to SMALLER gives labels 12 and 15, but stepping up from
                        // SMALLEST to SMALLER gives 9 and 12, so the label sizes depend on the
                        // path taken as well as on the level.
                        this.browser.fontSmallButton.setTextSize(12f);
                        this.browser.fontLargeButton.setTextSize(15f);

                        // The normal button is reset a second time here, using the static night
                        // flag instead of this listener's own.
                        this.browser.fontNormalButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontNormalButton
                                .setTextColor(
                                        EvieBrowser.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        for (int i = 0; i < webViewList.size(); i++)
                            ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                                    WebSettings.TextSize.SMALLER);
                        // Index 2 here; the step up from SMALLEST also stores 2 for SMALLER.
                        this.browser.fontSizeIndex = 2;
                    } else if (textSize == WebSettings.TextSize.SMALLER) {
                        // SMALLER goes to SMALLEST, index 1.
                        this.browser.fontNormalButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontNormalButton
                                .setTextColor(
                                        this.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        this.browser.fontSmallButton
                                .setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                        this.browser.fontLargeButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);
                        this.browser.fontSmallButton.setTextColor(Color.RED);
                        this.browser.fontLargeButton
                                .setTextColor(
                                        this.nightMode ? this.browser.resources
                                                .getColor(R.color.night_text_color)
                                                : Color.BLACK);
                        this.browser.fontSmallButton.setTextSize(9f);
                        this.browser.fontLargeButton.setTextSize(12f);
                        for (int i = 0; i < webViewList.size(); i++)
                            ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                                    WebSettings.TextSize.SMALLEST);
                        this.browser.fontSizeIndex = 1;
                    }
                }
                // This runs even when no branch matched, so it rewrites the unchanged index.
                editor.putInt("fontsize", this.browser.fontSizeIndex);
                // commit blocks until the write finishes, and its boolean result is not checked.
                editor.commit();
                break;
            // Steps one size up. At LARGEST no branch matches and only the unchanged index is
            // saved.
            case R.id.fontsize_large:
                // SMALLEST goes to SMALLER, index 2.
                if (textSize == WebSettings.TextSize.SMALLEST) {
                    // Steps up highlight the large button, except the step onto NORMAL. Example:
                    // from SMALLEST, four large clicks store 2, 3, 4 and 5, and each click matches
                    // exactly one branch because every test uses the snapshot.
                    this.browser.fontNormalButton
                            .setBackgroundResource(R.drawable.fontset_btn_style);

                    this.browser.fontNormalButton
                            .setTextColor(
                                    this.nightMode ? this.browser.resources
                                            .getColor(R.color.night_text_color)
                                            : Color.BLACK);

                    this.browser.fontSmallButton
                            .setBackgroundResource(R.drawable.fontset_btn_style);

                    this.browser.fontLargeButton
                            .setBackgroundResource(R.drawable.fontset_btn_normal_choose);
                    this.browser.fontSmallButton.setTextColor(
                            this.nightMode ? this.browser.resources
                                    .getColor(R.color.night_text_color) : Color.BLACK);

                    this.browser.fontLargeButton.setTextColor(Color.RED);

                    // These are the same 9 and 12 set on reaching SMALLEST, so the labels stay the
                    // same on this step; only the highlight and the page size change.
                    this.browser.fontSmallButton.setTextSize(9.0f);

                    this.browser.fontLargeButton.setTextSize(12.0f);

                    for (int i = 0; i < webViewList.size(); i++)
                        ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                                WebSettings.TextSize.SMALLER);
                    this.browser.fontSizeIndex = 2;

                } else if (textSize == WebSettings.TextSize.SMALLER) {
                    // SMALLER goes to NORMAL, index 3.
                    this.browser.fontNormalButton
                            .setBackgroundResource(R.drawable.fontset_btn_normal_choose);

                    this.browser.fontNormalButton.setTextColor(Color.RED);

                    this.browser.fontSmallButton
                            .setBackgroundResource(R.drawable.fontset_btn_style);

                    this.browser.fontLargeButton
                            .setBackgroundResource(R.drawable.fontset_btn_style);

                    this.browser.fontSmallButton
                            .setTextColor(
                                    this.nightMode ? this.browser.resources
                                            .getColor(R.color.night_text_color) : Color.BLACK);

                    this.browser.fontLargeButton
                            .setTextColor(
                                    this.nightMode ? this.browser.resources
                                            .getColor(R.color.night_text_color) : Color.BLACK);

                    this.browser.fontSmallButton.setTextSize(12.0f);

                    this.browser.fontLargeButton.setTextSize(18.0f);

                    for (int i = 0; i < webViewList.size(); i++)
                        ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                                WebSettings.TextSize.NORMAL);
                    this.browser.fontSizeIndex = 3;

                } else {
                    // NORMAL goes to LARGER, index 4.
                    if (textSize == WebSettings.TextSize.NORMAL) {
                        this.browser.fontNormalButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);

                        this.browser.fontNormalButton
                                .setTextColor(this.nightMode ? this.browser
                                        .resources
                                        .getColor(R.color.night_text_color)
                                        : Color.BLACK);

                        this.browser.fontSmallButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);

                        this.browser.fontLargeButton
                                .setBackgroundResource(R.drawable.fontset_btn_normal_choose);

                        this.browser.fontSmallButton.setTextColor(
                                this.nightMode ? this.browser.resources.getColor(R.color.night_text_color)
                                        : Color.BLACK);

                        this.browser.fontLargeButton.setTextColor(Color.RED);

                        // Reaching LARGER from below gives labels 15 and 18, while reaching it
                        // from LARGEST gives 18 and 21.
                        this.browser.fontSmallButton.setTextSize(15.0f);

                        this.browser.fontLargeButton.setTextSize(18.0f);

                        for (int i = 0; i < webViewList.size(); i++)
                            ((CustomWebView) webViewList.get(i)).getSettings()
                                    .setTextSize(WebSettings.TextSize.LARGER);

                        this.browser.fontSizeIndex = 4;

                    }
                    // This is a separate if, not an else. Because it tests the snapshot taken
                    // before the click, a NORMAL page stops at LARGER and does not go on to
                    // LARGEST in the same click.
                    if (textSize == WebSettings.TextSize.LARGER) {
                        // LARGER goes to LARGEST, index 5, the top of the scale.
                        this.browser.fontNormalButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);

                        this.browser.fontNormalButton
                                .setTextColor(this.nightMode ? this.browser.resources
                                        .getColor(R.color.night_text_color)
                                        : Color.BLACK);

                        this.browser.fontSmallButton
                                .setBackgroundResource(R.drawable.fontset_btn_style);

                        this.browser.fontLargeButton
                                .setBackgroundResource(R.drawable.fontset_btn_normal_choose);

                        this.browser.fontSmallButton.setTextColor(
                                this.nightMode ? this.browser.resources.getColor(R.color.night_text_color)
                                        : Color.BLACK);

                        this.browser.fontLargeButton.setTextColor(Color.RED);

                        // Stepping down from LARGEST to LARGER sets the same 18 and 21, so the
                        // labels do not change on that step back.
                        this.browser.fontSmallButton.setTextSize(18.0f);

                        this.browser.fontLargeButton.setTextSize(21.0f);

                        for (int i = 0; i < webViewList.size(); i++)
                            ((CustomWebView) webViewList.get(i)).getSettings()
                                    .setTextSize(WebSettings.TextSize.LARGEST);
                        this.browser.fontSizeIndex = 5;

                    }
                }
                // All three font buttons save under the same fontsize key, so whichever ran last
                // sets the stored level.
                editor.putInt("fontsize", this.browser.fontSizeIndex);
                editor.commit();
                break;
            // Resets to NORMAL, index 3, whatever the current size is.
            case R.id.fontsize_normal:
                // Unlike the stepping cases, the reset never reads the snapshot, so it restyles,
                // applies and saves even when the pages are already NORMAL.
                this.browser.fontNormalButton
                        .setBackgroundResource(R.drawable.fontset_btn_normal_choose);

                // The chosen colour here is #FF6347, not the Color.RED used by the stepping
                // buttons.
                this.browser.fontNormalButton.setTextColor(Color.parseColor("#FF6347"));

                this.browser.fontSmallButton
                        .setBackgroundResource(R.drawable.fontset_btn_style);

                this.browser.fontLargeButton
                        .setBackgroundResource(R.drawable.fontset_btn_style);

                this.browser.fontSmallButton
                        .setTextColor(
                                this.nightMode ? this.browser.resources
                                        .getColor(R.color.night_text_color)
                                        : Color.BLACK);

                this.browser.fontLargeButton
                        .setTextColor(
                                this.nightMode ? this.browser.resources
                                        .getColor(R.color.night_text_color)
                                        : Color.BLACK);

                this.browser.fontSmallButton.setTextSize(12.0f);

                this.browser.fontLargeButton.setTextSize(18.0f);

                for (int i = 0; i < webViewList.size(); i++)
                    ((CustomWebView) webViewList.get(i)).getSettings().setTextSize(
                            WebSettings.TextSize.NORMAL);

                this.browser.fontSizeIndex = 3;
                editor.putInt("fontsize", this.browser.fontSizeIndex);
                editor.commit();
                break;
            // Toggles image blocking for every web view of the current tab, then closes the popup.
            case R.id.block_picture:
                // The flag is read again on every click, so the popup keeps no blocking state of
                // its own between clicks.
                SharedPreferences showImagePreference = this.browser
                        .getSharedPreferences("nshowImage", Context.MODE_PRIVATE);
                // The stored flag defaults to false, so the first click turns blocking on.
                boolean showImages = (showImagePreference.getBoolean("nshowImage",
                        false));
                // Example: the first click reads false, applies blocking and stores true. The
                // second reads true, unblocks and stores false.
                if (showImages) {
                    // Unblocking passes false to setBlockNetworkImage whatever the network is.
                    for (int i = 0; i < webViewList.size(); i++)
                        ((CustomWebView) webViewList.get(i)).getSettings().setBlockNetworkImage(false);
                    this.browser.toaster.showToast(this.browser.resources.getString(R.string.set_block_pic_off));
                    // needsReload is also the value saved below, so both branches must set it
                    // before the commit.
                    this.browser.needsReload = false;
                } else {
                    // Images are blocked only while the active network is mobile data.
                    for (int i = 0; i < webViewList.size(); i++)
                        ((CustomWebView) webViewList.get(i)).getSettings().setBlockNetworkImage(this.browser.networkChecker.updateNetworkState());
                    // The flag records that blocking was chosen, and the "on" toast shows, even
                    // when updateNetworkState returned false and no image is blocked.
                    this.browser.needsReload = true;
                    this.browser.toaster.showToast(this.browser.resources.getString(R.string.set_block_pic_on));
                }
                SharedPreferences.Editor blockImageEditor = showImagePreference.edit();
                // needsReload is the new stored flag: true after blocking, false after unblocking.
                // That is why the next click takes the other branch.
                blockImageEditor.putBoolean("nshowImage", this.browser.needsReload);
                // Saved before the popup closes; commit is synchronous, so the next click reads
                // the new value.
                blockImageEditor.commit();
                this.browser.settingsPopup.dismiss();
                return;
            case R.id.download_manage:
                // The popup is dismissed before DownLoadManager starts. This launch has no try,
                // unlike the theme and settings launches, so an ActivityNotFoundException passes
                // up to the caller.
                this.browser.settingsPopup.dismiss();
                this.browser.startActivity(new Intent(this.browser, DownLoadManager.class));
                return;
            case R.id.change_orientation:
                // Configuration orientation 1 is portrait. Setting the requested orientation to 0
                // forces landscape, and 1 forces portrait. The choice is saved under "landscape".
                if (this.browser.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The request is a fixed orientation, not a sensor one, so the activity stays
                    // locked this way afterwards. Example: in portrait this locks landscape and
                    // saves true; pressed again in landscape, it locks portrait and saves false.
                    this.browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // landscapePrefs and landscapeEditor are browser fields that are reassigned on
                    // every press, so both branches leave them pointing at the landscape file.
                    this.browser.landscapePrefs = this.browser.getSharedPreferences(
                            "landscape", Context.MODE_PRIVATE);
                    this.browser.landscapeEditor = this.browser.landscapePrefs.edit();
                    this.browser.landscapeEditor.putBoolean("landscape", true);
                    this.browser.landscapeEditor.commit();
                } else {
                    // Any orientation other than portrait, including a square or undefined one,
                    // takes this branch and forces portrait.
                    this.browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    this.browser.landscapePrefs = this.browser.getSharedPreferences(
                            "landscape", Context.MODE_PRIVATE);
                    this.browser.landscapeEditor = this.browser.landscapePrefs.edit();
                    this.browser.landscapeEditor.putBoolean("landscape", false);
                    this.browser.landscapeEditor.commit();
                }
                this.browser.settingsPopup.dismiss();
                return;
            case R.id.view_custom:
                // The popup is closed before the launch, so it stays closed even when the activity
                // cannot be started and the exception is dropped.
                this.browser.settingsPopup.dismiss();
                try {
                    // Request code 4 marks this result for the browser's result handling.
                    this.browser.startActivityForResult(new Intent(this.browser,
                                    CustomTheme.class),
                            4);
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
            case R.id.more_setting:
                try {
                    // Here the dismiss sits inside the try, unlike view_custom, but it still runs
                    // before the launch, so the popup closes even if the launch throws.
                    this.browser.settingsPopup.dismiss();
                    // The "slidable" setting is kept in wasSlidable before OtherSettings opens. It defaults to
                    // true when never saved.
                    this.browser.wasSlidable = this.browser.getSharedPreferences("settings",
                            Context.MODE_PRIVATE).getBoolean("slidable", true);
                    // Request code 5 tells this result apart from the theme screen's code 4.
                    this.browser.startActivityForResult(new Intent(this.browser,
                                    OtherSettings.class),
                            5);
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
        }
    }
}
