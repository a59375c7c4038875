/*
 * Shows mobile data use: today, yesterday and the all-time total read from FlowInfoStore, the
 * share of a user-set limit, and a toggle for the no-images option. onCreate creates the store and
 * the day-key formatter, applies brightness, orientation and full-screen settings, then finds
 * views, sets texts, applies day or night colors, loads the traffic figures and sets up the
 * toggle. Back, clear, alarm-set and toggle actions go to separate listener classes; clearTraffic
 * wipes the stored rows and the "GPRSUSED" preferences and resets what is shown. Each method that
 * uses the store opens it and closes it before returning.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.network.DayKeyFormatter;
import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.alronia.browser.action.FlowInfoStore;
import com.alronia.ui.ThemeBackground;

import java.text.DecimalFormat;

public class FlowControl extends Activity {
	/**
	 * The data limit in units of 1024*1024 bytes, saved under "FLOWLIMIT"; 0, the default, skips
	 * the percentage calculation in loadTraffic.
	 */
	long flowLimit;
	private String todayKey;
	Resources resources;
	private DecimalFormat percentFormat;
	boolean isNight;

	EditText limitInput;
	ToastLogger activityHelper;

	private RelativeLayout flowLayout, methodLayout;
	View rootView;
	private RelativeLayout alarmProgressLayout;
	private Button backButton;
	private Button alarmSetButton, clearButton;
	private TextView alarmTitle, alarmProportion, alarmText;
	TextView alarmUsed;
	private TextView todayText, todayData;
	private TextView totalText, totalData;
	private TextView controlTips;
	private TextView settingText;
	private TextView yesterdayText, yesterdayData;

	ToggleButton noPictureToggle;
	AlertDialog alarmDialog;
	Button confirmButton;
	Button closeButton;
	TextView usageTitle;
	TextView unitText;

	/**
	* Todo：参数声明
	* **/
	private FlowInfoStore flowDatabase;
	private DayKeyFormatter dayKeyFormatter;

	/**
	 * Todo：获取系统当前亮度
	 * **/
	private int getSystemBrightness() {
		ContentResolver resolver = getContentResolver();
		try {
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 0;
		}

	}

	/**
	 * Todo：设置亮度
	 * **/
	private void setBrightness(int process) {
		WindowManager.LayoutParams window = getWindow().getAttributes();
		// Maps the 0–255 brightness to the window's 0.0–1.0 range: 255 gives 1.0, 0 gives 0.0.
		window.screenBrightness = process / 255.0f;
		getWindow().setAttributes(window);
	}

	/**
	 * Todo：应用设置（亮度，横竖屏，全屏）
	 * **/
	private void applySettings() {
		/* 亮度设置 */
		SharedPreferences brightnessPref = getSharedPreferences("save_brightness", MODE_PRIVATE);
		// The system brightness is only the default when no "seekbar_progress" value was saved.
		int result = brightnessPref.getInt("seekbar_progress", getSystemBrightness());
		setBrightness(result);

		/* 横竖屏设置 */
		SharedPreferences orientationPref = getSharedPreferences("landscape", MODE_PRIVATE);
		boolean result_ori = orientationPref.getBoolean("landscape", false);
		// Orientation is always fixed one way, landscape when the flag is set and portrait
		// otherwise.
		if (result_ori) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		/* 全屏设置 */
		SharedPreferences fullscreenPref = getSharedPreferences("settings", MODE_PRIVATE);
		boolean isFullScreen = fullscreenPref.getBoolean("fullscreen", false);

		ScreenUtils screenUtils = new ScreenUtils(this);
		screenUtils.setFullScreen(isFullScreen, this);

	}

	/**
	 * Todo：控件初始化
	 * **/
	private void bindViews() {
		backButton = (Button) findViewById(R.id.flow_back);
		alarmSetButton = (Button) findViewById(R.id.flow_alarm_set);
		clearButton = (Button) findViewById(R.id.flow_control_clear);
		alarmTitle = (TextView) findViewById(R.id.flow_alarm_title);
		alarmProportion = (TextView) findViewById(R.id.flow_alarm_propotion);
		alarmUsed = (TextView) findViewById(R.id.flow_alarm_used);
		todayText = (TextView) findViewById(R.id.flow_today_text);
		todayData = (TextView) findViewById(R.id.flow_today_data);
		yesterdayText = (TextView) findViewById(R.id.flow_yesterday_text);
		yesterdayData = (TextView) findViewById(R.id.flow_yesterday_data);
		totalText = (TextView) findViewById(R.id.flow_total_text);
		totalData = (TextView) findViewById(R.id.flow_total_data);
		controlTips = (TextView) findViewById(R.id.flow_control_tips);
		settingText = (TextView) findViewById(R.id.flow_control_setting_text);
		alarmText = (TextView) findViewById(R.id.flow_alarm_text);
		noPictureToggle = (ToggleButton) findViewById(R.id.flow_control_nopicture);
		flowLayout = (RelativeLayout) findViewById(R.id.flow_layout);
		methodLayout = (RelativeLayout) findViewById(R.id.flow_method_layout); // 模式layout
		alarmProgressLayout = (RelativeLayout) findViewById(R.id.flow_alarm_progress);

	}

	/**
	 * Todo：设置相关文本
	 * **/
	private void setTexts() {
		alarmTitle.setText(resources.getString(R.string.flow_alarm));
		alarmSetButton.setText(resources.getString(R.string.flow_alarm_set));
		todayText.setText(resources.getString(R.string.flow_alarm_today));
		totalText.setText(resources.getString(R.string.flow_alarm_total));
		yesterdayText.setText(resources.getString(R.string.flow_alarm_yesterday));
		controlTips.setText(resources.getString(R.string.flow_alarm_tips));
		settingText.setText(resources.getString(R.string.flow_alarm_nopic));
		backButton.setText(resources.getString(R.string.flow_alarm_back));
		clearButton.setText(resources.getString(R.string.flow_alarm_clear));
		alarmText.setText(resources.getString(R.string.flow_alarm_used));

	}

	/**
	 * Todo：应用主题
	* **/
	private void applyTheme() {
		SharedPreferences isNightPref = getSharedPreferences("is_night", MODE_PRIVATE);
		// isNight is stored here, so clearTraffic, which also checks it, relies on applyTheme
		// having run first.
		isNight = isNightPref.getBoolean("is_night", false);
		if (isNight) {
			backButton.setTextColor(resources.getColor(R.color.night_text_color));
			settingText.setTextColor(resources.getColor(R.color.night_text_color));
			alarmTitle.setTextColor(resources.getColor(R.color.night_text_color));
			alarmProportion.setTextColor(resources.getColor(R.color.night_text_color));
			alarmUsed.setTextColor(resources.getColor(R.color.night_text_color));
			totalText.setTextColor(resources.getColor(R.color.night_text_color));
			totalData.setTextColor(resources.getColor(R.color.night_text_color));
			todayText.setTextColor(resources.getColor(R.color.night_text_color));
			todayData.setTextColor(resources.getColor(R.color.night_text_color));
			yesterdayText.setTextColor(resources.getColor(R.color.night_text_color));
			yesterdayData.setTextColor(resources.getColor(R.color.night_text_color));
			controlTips.setTextColor(resources.getColor(R.color.night_text_color));
			alarmText.setTextColor(resources.getColor(R.color.night_text_color));
			backButton.setBackgroundResource(R.drawable.toolbar_night);
			flowLayout.setBackgroundResource(R.drawable.flow_method_layout_night);
			methodLayout.setBackgroundResource(R.drawable.flow_method_layout_night);
			alarmProgressLayout.setBackgroundResource(R.drawable.flow_info_layout_night);
			clearButton.setBackgroundResource(R.drawable.set_btn_style_night);
			alarmSetButton.setBackgroundResource(R.drawable.set_btn_style_night);
		} else {
			backButton.setTextColor(Color.WHITE);
			settingText.setTextColor(Color.BLACK);
			// 这里调整文本颜色为白色
			alarmTitle.setTextColor(Color.WHITE);
			alarmProportion.setTextColor(Color.WHITE);
			alarmUsed.setTextColor(Color.WHITE);
			totalText.setTextColor(Color.WHITE);
			totalData.setTextColor(Color.WHITE);
			todayText.setTextColor(Color.WHITE);
			todayData.setTextColor(Color.WHITE);
			yesterdayText.setTextColor(Color.WHITE);
			yesterdayData.setTextColor(Color.WHITE);
			alarmText.setTextColor(Color.WHITE);
			controlTips.setTextColor(Color.parseColor("#C0C0C0"));
			backButton.setBackgroundResource(
					ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0)]);
			// Clearing the drawable leaves flowLayout with no background unless ThemeBackground
			// then sets one.
			flowLayout.setBackgroundResource(0);
			alarmProgressLayout.setBackgroundResource(R.drawable.flow_info_layout);
			clearButton.setBackgroundResource(R.drawable.set_btn_style_day);
			alarmSetButton.setBackgroundResource(R.drawable.set_btn_style_day);
			ThemeBackground.applyThemeBackground(this, flowLayout);
			if (getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", 0) == 13)
				methodLayout.setBackgroundColor(Color.TRANSPARENT);
			else
				methodLayout.setBackgroundResource(R.drawable.flow_method_layout_day);
		}
	}

	/**
	 * Todo：加载流量信息
	 * **/
	private void loadTraffic() {
		// The back button is wired here rather than in bindViews, so it only works once
		// loadTraffic has run.
		backButton.setOnClickListener(new FlowCloseListener(this));
		SharedPreferences sp = getSharedPreferences("FLOWLIMIT", MODE_PRIVATE);
		// The limit is stored as a long under the same name as its preference file; 0 is returned
		// when none was saved.
		flowLimit = sp.getLong("FLOWLIMIT", 0l);

		long todayGPRS = 0l;
		long yesterdayGPRS = 0l;
		long totalGPRSHistory = 0l;
		// The store stays open for all three queries and is closed only after the last cursor is
		// read.
		flowDatabase.open();
		// Rows are keyed by a day string. todayKey holds today's key from getToday, set in
		// onCreate.
		Cursor todayCursor = flowDatabase.queryFlowInfo(todayKey);
		Cursor yesterdayCursor = flowDatabase.queryFlowInfo(dayKeyFormatter.getYesterday());

		// The loop keeps only the value of the last row read, so if a day has several rows the
		// last one is shown, not their sum.
		if (todayCursor.moveToFirst()) {
			do {
				// The "data" column holds the byte count as text, which Long.valueOf parses; a
				// non-numeric value would throw NumberFormatException.
				todayGPRS = Long.valueOf(todayCursor.getString(todayCursor.getColumnIndex("data")));
			} while (todayCursor.moveToNext());
		} else {
			// With no row for today the percentage starts at 0%; it is overwritten below when a
			// limit is set.
			alarmProportion.setText("0%");
		}

		if (yesterdayCursor.moveToFirst()) {
			do {
				yesterdayGPRS = Long.valueOf(yesterdayCursor.getString(yesterdayCursor.getColumnIndex("data")));
			} while (yesterdayCursor.moveToNext());
		}
		todayCursor.close();
		yesterdayCursor.close();
		todayData.setText(Formatter.formatFileSize(this, todayGPRS));
		yesterdayData.setText(Formatter.formatFileSize(this, yesterdayGPRS));
		Cursor allFlowCursor = flowDatabase.queryAllFlowInfo();
		// 设置历史流量（包含当天的）
		while (allFlowCursor.moveToNext()) {
			// The total adds every row in the table, so today and yesterday are counted in it too.
			totalGPRSHistory += Long.valueOf(allFlowCursor.getString(allFlowCursor.getColumnIndex("data")));
		}
		allFlowCursor.close();
		flowDatabase.close();
		totalData.setText(Formatter.formatFileSize(this, totalGPRSHistory));
		if (flowLimit != 0) {
			percentFormat = new DecimalFormat("#0.00");
			// flowLimit is multiplied by 1024*1024 to get bytes, so both sides of "used/limit" go
			// through formatFileSize in the same unit.
			alarmUsed.setText(Formatter.formatFileSize(this, totalGPRSHistory) + "/"
					+ Formatter.formatFileSize(this, flowLimit * 1024 * 1024));
			// The ratio is rounded to two decimals by formatting and parsing it back. Example: 512
			// MB used of a 1024 MB limit gives 0.50 and shows 50%; 1536 MB of 1024 MB gives 1.50,
			// turns the texts orange-red and is capped to 1.0, showing 100%.
			double tempCapacity = Double.parseDouble(
					percentFormat.format((double) totalGPRSHistory / (double) (flowLimit * 1024 * 1024)));
			// Above 90% use the three alarm texts turn orange-red; the cap keeps the shown
			// percentage from passing 100%.
			if (tempCapacity > 0.9) {
				alarmText.setTextColor(Color.parseColor("#FF4500"));
				alarmUsed.setTextColor(Color.parseColor("#FF4500"));
				alarmProportion.setTextColor(Color.parseColor("#FF4500"));
				if (tempCapacity > 1.0)
					tempCapacity = 1.0;
			}
			alarmProportion.setText((int) (100 * tempCapacity) + "%");
		} else
			alarmProportion.setText("100%");
		clearButton.setOnClickListener(new FlowControlClickListener(this));
		alarmSetButton.setOnClickListener(new FlowAlarmDialogListener(this));
	}

	/**
	 * Todo：清空流量
	 * **/
	final void clearTraffic() {
		// Both the flow rows and the wifi rows are deleted, then the "GPRSUSED" preferences;
		// commit writes synchronously before the display is reset.
		flowDatabase.open();
		flowDatabase.deleteAllFlowInfo();
		flowDatabase.deleteAllWifiInfo();
		flowDatabase.close();
		getSharedPreferences("GPRSUSED", MODE_PRIVATE).edit().clear().commit();
		todayData.setText("0");
		yesterdayData.setText("0");
		totalData.setText("0");
		alarmProportion.setText("0%");
		// The colors are reset because loadTraffic may have turned the alarm texts orange-red past
		// 90%.
		if (isNight) {
			alarmUsed.setTextColor(resources.getColor(R.color.night_text_color));
			alarmProportion.setTextColor(resources.getColor(R.color.night_text_color));
			alarmText.setTextColor(resources.getColor(R.color.night_text_color));
		} else {
			alarmUsed.setTextColor(Color.WHITE);
			alarmProportion.setTextColor(Color.WHITE);
			alarmText.setTextColor(Color.WHITE);

		}
	}

	private void setupToggle() {
		/**
		 * Todo：设置切换按钮
		 * **/
		noPictureToggle.setText("");
		noPictureToggle.setTextOn("");
		noPictureToggle.setTextOff("");

		SharedPreferences image = getSharedPreferences("nshowImage", MODE_PRIVATE);
		boolean checkedImage = image.getBoolean("nshowImage", false);
		// The starting drawable is picked to match the saved "nshowImage" flag, which defaults to
		// false.
		if (checkedImage) {
			noPictureToggle.setBackgroundResource(R.drawable.toggle_checked);
		} else {
			noPictureToggle.setBackgroundResource(R.drawable.toggle_uncheck);
		}
		// setChecked runs before the listener is attached, so restoring the saved state does not
		// fire it.
		noPictureToggle.setChecked(checkedImage);
		noPictureToggle.setOnCheckedChangeListener(new ImageShowToggleListener(this));
	}

	/**
	 * Todo：覆盖返回键
	 * **/
	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Todo：创建Activity
	 * **/
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_control);
		// The store and the formatter must exist before todayKey is computed and before
		// loadTraffic and clearTraffic use the store.
		flowDatabase = new FlowInfoStore(this);
		dayKeyFormatter = new DayKeyFormatter(this);
		activityHelper = new ToastLogger(this);
		// resources and todayKey must be set before setTexts, applyTheme and loadTraffic use
		// them. bindViews must run before any method that touches views.
		resources = this.getResources();
		todayKey = dayKeyFormatter.getToday();
		applySettings();
		bindViews();
		setTexts();
		applyTheme();
		loadTraffic();
		setupToggle();

	}

}
