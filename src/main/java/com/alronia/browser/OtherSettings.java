/*
 * Builds the browser's secondary settings screen. On creation it caches the resources and styles
 * the nine toolbar buttons and the expandable settings list for day or night mode. It then
 * reapplies the saved brightness, orientation and fullscreen choices. Clicks go to
 * SettingsClickListener and the other listener classes, which get this activity and can call its
 * package-private helpers: showVoiceDialog, the two default-app checks, openAppSettings and
 * clearDefaultApps. Of the static id tables, this class itself reads only buttonLabelIds; the
 * others are package-visible.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.alronia.browser.action.ClearCacheDialog;
import com.alronia.ui.ThemeBackground;

public class OtherSettings extends Activity {

    /**
     * Label string ids for the toolbar buttons, matched index by index with buttonIds, so
     * reordering one array requires reordering the other.
     */
    private static final int[] buttonLabelIds = {
            R.string.other_set_back,
            R.string.other_set_clear_cache,
            R.string.other_set_ua,
            R.string.other_set_default_app,
            R.string.other_set_check_version,
            R.string.other_set_help,
            R.string.other_set_flow_control,
            R.string.other_set_voice_recognition_set,
            R.string.other_set_recover
    };

    /**
     * Holds two group titles, the same count as the rows of settingItemIds.
     */
    static final int tabTitleIds[] = {
            R.string.other_set_view,
            R.string.other_set_privacy,
    };

    /**
     * Child labels per group: the first row has six entries and the second three, so any lookup by
     * [group][child] must bound child by that row's own length.
     */
    static final int settingItemIds[][] = {
            {
                    R.string.other_set_slidable,
                    R.string.other_set_relayout,
                    R.string.other_set_stategone,
                    R.string.other_set_save_input_record,
                    R.string.other_set_visibled_toolbar,
                    R.string.other_set_blockAd
            },
            {
                    R.string.other_set_locatable, R.string.other_set_saveform, R.string.other_set_savepassword
            },
    };

    /**
     * Five user-agent labels, equal in count and order to the view ids in uaButtonIds.
     */
    static final int uaTitleIds[] = {
            R.string.other_set_noua,
            R.string.other_set_androidua,
            R.string.other_set_iphoneua,
            R.string.other_set_ipadua,
            R.string.other_set_deskua
    };

    final static int languageIds[] = {
            R.string.languague_putonghua,
            R.string.languague_yueyu,
            R.string.languague_yingyu,
            R.string.languague_chuanpu
    };

    /**
     * The order must match buttonLabelIds. Index 0 is the back button, which initSettingsList styles
     * separately.
     */
    private int[] buttonIds = new int[]{
            R.id.back_to_main,
            R.id.clear_app_cache,
            R.id.set_user_agent,
            R.id.default_app,
            R.id.check_version,
            R.id.about_app,
            R.id.other_set_flow_control,
            R.id.voice_recognition_set,
            R.id.reset_all
    };
    /**
     * View ids for the user-agent choices, kept in the same order as uaTitleIds.
     */
    int[] uaButtonIds = new int[]{
            R.id.ua_null,
            R.id.ua_android,
            R.id.ua_iphone,
            R.id.ua_ipad,
            R.id.ua_desktop
    };
    ToastLogger settingsHelper;
    private LinearLayout settingsLayout;// 背景
    boolean nightMode;// 夜间模式
    Resources resources;// 资源
    private Button[] toolbarButtons;//菜单按钮
    private SettingsClickListener buttonClickListener;//菜单按钮点击监听
    private SettingsListAdapter settingsAdapter;//设置列表适配器
    ExpandableListView settingsList;//设置列表
    PopupWindow popup;//弹出式菜单
    ScreenUtils themeHelper;// 主题色背景
    ClearCacheDialog clearCacheDialog;//清除缓存
    private AlertDialog.Builder voiceDialogBuilder;//语音类型对话框构建器
    private AlertDialog voiceDialog;//语音类型对话框
    private WindowManager.LayoutParams voiceDialogParams;//语音类型对话框参数
    LanguageListAdapter voiceLanguageAdapter;//语音类型适配器
    Button[] uaButtons;//浏览器uaList
    private TextView voiceText;//语音提示
    private TextView voiceLanguageText;//语音类型
    private View voiceView;//语音类型对话框控件
    private ListView voiceLanguageList;//语音类型列表
    ToggleButton voiceToggle;//语音开关
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    AlertDialog alertDialog;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    int pendingValue;
    /**
     * Written by isOtherDefaultApp and isSelfDefaultApp and read by openAppSettings, so one of
     * those checks has to run before the app-details page is opened.
     */
    private String defaultAppPackage;//默认包名

    /**
     * Maps a 0 to 255 level onto the window's 0.0 to 1.0 screenBrightness, e.g. 128 / 255.0 gives
     * about 0.502; only this window changes, not the system setting.
     */
    private void setBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Returns the system brightness setting, or 0 when it cannot be read; callers use it as the
     * fallback when no slider value was saved.
     */
    private int readSystemBrightness() {
        ContentResolver contentResolver = this.getContentResolver();
        int defval = 0;
        try {
            defval = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            // keep 0 when the system value is missing
        }
        return defval;
    }

    /**
     * Each of the three choices lives in its own preference file, so the file name and key must
     * both match whatever screen stores them.
     */
    private void applySavedSettings() {

        SharedPreferences savedPrefs = this.getSharedPreferences("save_brightness", MODE_PRIVATE);
        // With no saved slider position the current system brightness is reused, so the window
        // looks the same as before.
        int seekProgress = savedPrefs.getInt("seekbar_progress", readSystemBrightness());
        /*
         * setBrightness by changing attribute screenBrightness,which
		 * value is eligible between 1 and 255.
		 */
        setBrightness(seekProgress);

		/*
		 * set direction
		 */
        savedPrefs = this.getSharedPreferences("landscape", MODE_PRIVATE);
        boolean isLandscape = savedPrefs.getBoolean("landscape", false);
        // Only a stored true selects landscape; a missing value falls back to portrait.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		/*
		 * fullscreen: true for turned on,false for turned off.
		 */
        ScreenUtils helper = new ScreenUtils(OtherSettings.this);
        savedPrefs = this.getSharedPreferences("settings", MODE_PRIVATE);
        boolean fullscreen = savedPrefs.getBoolean("fullscreen", false);
        helper.setFullScreen(fullscreen, this);
    }

    /**
     * Needs the resources field set beforehand, because the button loop reads its labels through
     * it.
     */
    private void initSettingsList() {
        themeHelper = new ScreenUtils(this);
        nightMode = getSharedPreferences("is_night", MODE_PRIVATE).getBoolean("is_night", false);
        settingsLayout = (LinearLayout) findViewById(R.id.set_layout);
        int bgColor = nightMode ? Color.parseColor("#363636") : Color.WHITE;
        settingsLayout.setBackgroundColor(bgColor);
        // The theme background is laid over the white only in day mode; night mode keeps the flat
        // dark gray.
        if (!nightMode) {
            ThemeBackground.applyThemeBackground(this, settingsLayout);
        }

        // The size must equal the lengths of buttonIds and buttonLabelIds, or the loop runs past
        // them.
        toolbarButtons = new Button[9];
        // 为每个按钮设置文字，并绑定监听事件
        buttonClickListener = new SettingsClickListener(this, this);
        // toolbarButtons has nine slots, matching both id arrays, so the loop stays within them.
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i] = (Button) findViewById(buttonIds[i]);
            String label = resources.getString(buttonLabelIds[i]);
            toolbarButtons[i].setText(label);
            int color = nightMode ? getResources().getColor(R.color.night_text_color) : Color.BLACK;
            toolbarButtons[i].setTextColor(color);
            toolbarButtons[i].setOnClickListener(buttonClickListener);
        }
        // Overrides the loop's color for the back button only: white on the theme bar by day, the
        // night text color by night.
        toolbarButtons[0].setTextColor(nightMode ? getResources().getColor(R.color.night_text_color) : Color.WHITE);
        // The stored theme number indexes ScreenUtils.themeBackgrounds and defaults to entry 0
        // when unset.
        int toolbarBgResId = nightMode ? R.drawable.toolbar_night
                : ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)];
        toolbarButtons[0].setBackgroundResource(toolbarBgResId);

        settingsList = (ExpandableListView) findViewById(R.id.mutiply_setting);
        settingsAdapter = new SettingsListAdapter(this, this);
        // Removing the group indicator and divider and setting a transparent cache hint lets the
        // rows sit directly on the layout background.
        settingsList.setGroupIndicator(null);
        settingsList.setAdapter(settingsAdapter);
        settingsList.setDivider(null);
        settingsList.setCacheColorHint(0);

    }

    /**
     * Inflates a fresh view and adapter on every call, so each opening replaces the voice fields
     * set by the previous one.
     */
    final void showVoiceDialog() {
        voiceView = getLayoutInflater().inflate(R.layout.voice_recognition_set, null);
        voiceLanguageText = (TextView) voiceView.findViewById(R.id.voice_recognition_language_text);
        voiceText = (TextView) voiceView.findViewById(R.id.voice_recognition_text);
        voiceLanguageList = (ListView) voiceView.findViewById(R.id.voice_recognition_language_list);
        voiceToggle = (ToggleButton) voiceView.findViewById(R.id.voice_recognition_toggle);

        voiceText.setText(R.string.voice_input);
        voiceLanguageText.setText(R.string.voice_type);
        voiceToggle.setTextOff("");
        voiceToggle.setTextOn("");
        // voice_input defaults to true, so voice input counts as on until it is switched off.
        boolean isChecked = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("voice_input", true);
        voiceToggle.setChecked(isChecked);
        int toggleResId = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("voice_input", true)
                ? R.drawable.toggle_checked : R.drawable.toggle_uncheck;
        voiceToggle.setBackgroundResource(toggleResId);
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        voiceToggle.setOnCheckedChangeListener(new VoiceInputToggleListener(this));
        if (nightMode) {
            voiceView.setBackgroundColor(Color.parseColor("#363636"));
            voiceLanguageText.setTextColor(resources.getColor(R.color.night_text_color));
            voiceText.setTextColor(resources.getColor(R.color.night_text_color));
        } else {
            voiceView.setBackgroundColor(Color.WHITE);
            voiceText.setTextColor(Color.BLACK);
            voiceLanguageText.setTextColor(Color.BLACK);
        }
        voiceLanguageList.setCacheColorHint(0);
        voiceLanguageAdapter = new LanguageListAdapter(this);
        voiceLanguageList.setAdapter(voiceLanguageAdapter);
        voiceLanguageList.setOnItemClickListener(new VoiceLanguageClickListener(this));

        voiceDialogBuilder = new AlertDialog.Builder(this);
        voiceDialog = voiceDialogBuilder.create();
        voiceDialog.setView(voiceView, 0, 0, 0, 0);
        // The window size is changed after show(), resizing the visible dialog to 260 dp wide and
        // content height.
        voiceDialog.show();
        voiceDialogParams = voiceDialog.getWindow().getAttributes();
        voiceDialogParams.width = themeHelper.dpToPx(260f);
        voiceDialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        voiceDialog.getWindow().setAttributes(voiceDialogParams);
    }

    /**
     * Resolves the handler for a plain VIEW of about:blank; when no default is chosen, Android
     * resolves to its chooser in package "android". So true means some app, possibly this one, is
     * the default.
     */
    final boolean isOtherDefaultApp() {
        PackageManager manager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("about:blank"));
        ResolveInfo resolveInfo = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        defaultAppPackage = resolveInfo.activityInfo.packageName;
        return !"android".equals(defaultAppPackage);
    }

    /**
     * Same lookup, but true only when the resolved package is this app's own.
     */
    final boolean isSelfDefaultApp() {
        PackageManager manager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("about:blank"));
        ResolveInfo resolveInfo = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        defaultAppPackage = resolveInfo.activityInfo.packageName;
        return getPackageName().equals(defaultAppPackage);
    }

    /**
     * Opens the system details page of the package found by the last default-app check, where its
     * defaults can be cleared.
     */
    final void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + defaultAppPackage));
        startActivity(intent);
    }

    final void clearDefaultApps() {
        // Clears only this app's own preferred-activity entries; another app's default is handled
        // through openAppSettings.
        getPackageManager().clearPackagePreferredActivities(getPackageName());
    }

    @Override
    public void onBackPressed() {
        // The activity that started this screen gets result code 5 if it used
        // startActivityForResult.
        setResult(5);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_settings);
        settingsHelper = new ToastLogger(this);
        resources = getResources();
        // The views are built first and the saved display choices applied after them.
        initSettingsList();
        applySavedSettings();
    }
}
