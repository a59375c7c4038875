/*
 * Shows the download settings screen. onCreate applies the saved brightness, orientation and
 * full-screen choice, reads the night flag and the permitted task count ("PERMIT_TASK" in "TASK",
 * default 3), then finds the views and fills them. All four buttons share one
 * DownloadSetsClickListener, so click handling lives outside this class. onResume reads
 * "download_path" from "settings" each time the screen returns and shows only its last folder.
 * findView must run before initView, and isNight and totalTaskNum must be read before initView,
 * because initView uses all of them.
 */
package com.alronia.browser;

import android.app.Activity;
import android.content.ContentResolver;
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

public class DownloadSets extends Activity {
	/* 声明设置界面相应控件 */
	private Button backToMain, cutButton, addButton, savePathButton;
	private TextView countMaxTask, savePathText;
	TextView maxTaskNumText;
	private LinearLayout downloadSetsLayout;
	private boolean isNight;
	/**
	 * Holds the stored limit, which initView prints into maxTaskNumText; being package-private,
	 * other classes in this package can reach it.
	 */
	int totalTaskNum;
	private DownloadSetsClickListener downloadSetsClick;

	/* 初始化本Activity控件 */
	private void findView() {
		backToMain = (Button) findViewById(R.id.download_set_backtomain);
		cutButton = (Button) findViewById(R.id.download_set_maxtask_cut);
		addButton = (Button) findViewById(R.id.download_set_maxtask_add);

		savePathButton = (Button) findViewById(R.id.download_set_path_sets);
		countMaxTask = (TextView) findViewById(R.id.download_set_maxtask_text);
		maxTaskNumText = (TextView) findViewById(R.id.download_set_maxtask_count);
		savePathText = (TextView) findViewById(R.id.download_set_save_path);// 显示保存路径
		downloadSetsLayout = (LinearLayout) findViewById(R.id.download_set_layout);
	}

	/* 设置亮度 */
	private void setLight(int brightness) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts the 0–255 system scale to the window's 0.0–1.0 fraction; for example 128 gives
		// about 0.502, and 0 (the fallback when the system setting is missing) asks for the lowest
		// window brightness.
		params.screenBrightness = brightness / 255.0f;
		getWindow().setAttributes(params);
	}

	/* 本页相关控件初始化 */
	private void initView() {
		backToMain.setText(getResources().getString(R.string.download_set_back));
		cutButton.setText(getResources().getString(R.string.reduce));
		addButton.setText(getResources().getString(R.string.add));
		countMaxTask.setText(getResources().getString(R.string.download_task_limit));
		// Appending to "" turns the int into text; setText with a bare int would instead be taken
		// as a string resource id.
		maxTaskNumText.setText(totalTaskNum + "");
		savePathButton.setText(getResources().getString(R.string.download_task_path));

		// A single listener object serves all four buttons below, so it has to tell them apart by
		// the clicked view.
		downloadSetsClick = new DownloadSetsClickListener(this);

		backToMain.setOnClickListener(downloadSetsClick);
		cutButton.setOnClickListener(downloadSetsClick);
		addButton.setOnClickListener(downloadSetsClick);
		savePathButton.setOnClickListener(downloadSetsClick);

		if (isNight) {
			backToMain.setTextColor(getResources().getColor(R.color.night_text_color));
			cutButton.setTextColor(getResources().getColor(R.color.night_text_color));
			addButton.setTextColor(getResources().getColor(R.color.night_text_color));
			savePathButton.setTextColor(getResources().getColor(R.color.night_text_color));
			savePathText.setTextColor(Color.WHITE);
			countMaxTask.setTextColor(getResources().getColor(R.color.night_text_color));
			maxTaskNumText.setTextColor(Color.WHITE);
			downloadSetsLayout.setBackgroundColor(Color.parseColor("#363636"));
		} else {
			backToMain.setTextColor(Color.WHITE);
			cutButton.setTextColor(Color.BLACK);
			addButton.setTextColor(Color.BLACK);
			savePathButton.setTextColor(Color.BLACK);
			savePathText.setTextColor(Color.BLACK);
			countMaxTask.setTextColor(Color.BLACK);
			maxTaskNumText.setTextColor(Color.BLACK);
			backToMain.setBackgroundResource(
					ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
			// The plain white fill is set first so ThemeBackground can then replace it; in the
			// other order the white fill would cover the themed background.
			downloadSetsLayout.setBackgroundColor(Color.WHITE);
			ThemeBackground.applyThemeBackground(this, downloadSetsLayout);
		}
	}

	/* 获取当前系统亮度 */
	private int getScreenBrightness() {
		ContentResolver resolver = getContentResolver();
		try {
			// Reads the system brightness on its 0–255 scale; it is used only as the default when
			// no "seekbar_progress" value was saved.
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 0;
		}
	}

	/* 获取用户设置，进行相应功能设置 */
	private void getSettings() {
		/* 亮度设置 */
		SharedPreferences spSetLight = getSharedPreferences("save_brightness", MODE_PRIVATE);

		int result = spSetLight.getInt("seekbar_progress", getScreenBrightness());
		setLight(result);

		/* 横竖屏设置 */
		SharedPreferences spSetOrientation = getSharedPreferences("landscape", MODE_PRIVATE);
		boolean result_ori = spSetOrientation.getBoolean("landscape", false);
		// Orientation is always fixed one way, landscape when the flag is set and portrait
		// otherwise, so this screen never follows the sensor.
		if (result_ori) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		/* 全屏设置 */
		SharedPreferences spSetFullScreen = getSharedPreferences("settings", MODE_PRIVATE);
		boolean isFullScreen = spSetFullScreen.getBoolean("fullscreen", false);
		ScreenUtils screenUtils = new ScreenUtils(this);
		screenUtils.setFullScreen(isFullScreen, this);
	}

	/* The path is shown again whenever the screen comes back, e.g. from the folder chooser. */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
		String preferPath = sp.getString("download_path", "");
		// For "/storage/emulated/0/Download" this shows "Download"; with no saved path lastIndexOf
		// returns -1, substring(0) keeps the whole empty string and nothing is shown.
		savePathText.setText(preferPath.substring(preferPath.lastIndexOf('/') + 1));// 只显示下载路径的最后一级目录
	}

	@Override
	public void onBackPressed() {
		this.finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_sets);
		// getSettings only changes the window and reads preferences, so it can run before the
		// views are found.
		getSettings();
		SharedPreferences sp = getSharedPreferences("is_night", MODE_PRIVATE);
		isNight = sp.getBoolean("is_night", false);
		SharedPreferences taskPrefs = getSharedPreferences("TASK", MODE_PRIVATE);
		totalTaskNum = taskPrefs.getInt("PERMIT_TASK", 3);
		findView();
		initView();
	}
}
