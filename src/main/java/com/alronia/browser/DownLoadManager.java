/*
 * Shows the download screen: storage use of the system and external volumes, the list of active
 * tasks and the history of saved tasks. onCreate reads preferences and applies brightness,
 * orientation and full-screen. It then finds the views, colors them by the night flag or theme
 * code, fills both storage bars and creates the message handler. Next it reloads history from
 * BrowserDatabase into the shared EvieBrowser.viewRecords and binds both lists to adapters held in
 * EvieBrowser. Clicks are handled by separate listener classes that each receive this activity.
 * startTask moves a task's work to a new thread, and showLocateDialog asks for confirmation before
 * a task action.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.a.theme.ToastLogger;
import com.app.network.NetworkChecker;
import com.alronia.ui.ThemeBackground;
import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.download.DownloadTask;
import com.alronia.browser.download.DownloadFileOpener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * 下载管理界面
 *
 */
public class DownLoadManager extends Activity {

	private RelativeLayout rootLayout;

	private RelativeLayout backLayout;

	RelativeLayout clearLayout;
	
	private Button backButton;
	
	private Button pathButton;
	
	Button taskButton;
	
	Button historyButton;
	private Button clearButton;
	private ProgressBar systemZoomProgress;
	
	private ProgressBar sdZoomProgress;
	
	private TextView systemZoomText;
	
	private TextView sdZoomText;
	
	ListView taskList;
	
	ListView historyList;
	
	AlertDialog confirmDialog;
	
	/**
	 * Selection state starts cleared: not in task-select mode, with checkedCount and
	 * historyCheckedCount at zero.
	 */
	boolean isTaskSelectMode = false;
	
	ScreenUtils screenHelper;
	
	NetworkChecker networkChecker;

	ToastLogger messageHelper;
	
	BrowserDatabase downloadDatabase;
	
	DownloadFileOpener fileOpener;
	
	boolean isNightMode;
	
	Button[] tabButtons;
	
	int checkedCount = 0;
		
	private DecimalFormat percentFormat;
	
	RelativeLayout taskClearLayout;
	
	private Button taskDeleteButton;
	
	private Button taskCancelButton;
	
	TextView checkCountText;
	
	AlertDialog tipDialog;
	
	PopupWindow locationPopup;
	
	boolean isPopupShowing = false;
	
	boolean isHistoryMode = false;
	
	Handler messageHandler;
	
	/**
	 * Read in onCreate from the "UA" key of the "settings" preferences; empty when unset.
	 */
	String userAgent;
	int historyCheckedCount = 0;	
	
	/**
	 * 在后台线程中处理指定位置的下载任务
	 * 
	 * @param position 任务位置
	 */
	final void startTask(final int position) {
		// Returns at once; each call starts a new thread that runs DownloadStartRunnable with this
		// activity and the list position.
		new Thread(new DownloadStartRunnable(this, position)).start();
	}
	
	/**
	 * 显示下载提示弹窗
	 * 
	 * @param task 下载任务
	 * @param position 任务位置
	 */
	final void showLocateDialog(final DownloadTask task, final int position) {
		View locateBox = getLayoutInflater().inflate(R.layout.pop_show_location, null, false);
		RelativeLayout locateRelative = (RelativeLayout) locateBox.findViewById(R.id.located_title_layout);
		Button confirmButton = (Button) locateBox.findViewById(R.id.located_yes);
		Button cancelButton = (Button) locateBox.findViewById(R.id.located_no);
		TextView titleTv = (TextView) locateBox.findViewById(R.id.located_title_icon);
		TextView messageTv = (TextView) locateBox.findViewById(R.id.located_messege);
		TextView titleText = (TextView) locateBox.findViewById(R.id.located_title);
		// At night the title bar uses the night toolbar; otherwise it uses the drawable at the
		// stored theme code in ScreenUtils.themeBackgrounds.
		if(isNightMode){
			locateRelative.setBackgroundResource(R.drawable.toolbar_night);
		}else {
			SharedPreferences preference = getSharedPreferences("theme", MODE_PRIVATE);
			int themeCode = preference.getInt("theme", 0);
			locateRelative.setBackgroundResource(ScreenUtils.themeBackgrounds[themeCode]);
		}
		titleTv.setBackgroundResource(R.drawable.alert_icon);
		titleText.setText(getResources().getString(R.string.download_tips));
		confirmButton.setText(getResources().getString(R.string.confirm));
		cancelButton.setText(getResources().getString(R.string.cancle));
		if(isNightMode){
			confirmButton.setBackgroundResource(R.drawable.confirm_btn_style_night);
		}else {
			confirmButton.setBackgroundResource(R.drawable.confirm_btn_day_style);
		}
		cancelButton.setBackgroundResource(R.drawable.cancle_btn_style);
		messageTv.setText(getResources().getString(R.string.download_message));
		// Confirm hands both the task and its position to TaskActionClickListener, while cancel
		// goes to DismissDialogClickListener.
		confirmButton.setOnClickListener(new TaskActionClickListener(this, position, task));
		cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		tipDialog = new AlertDialog.Builder(this).create();
		// Zero insets let the inflated layout fill the dialog edge to edge.
		tipDialog.setView(locateBox, 0, 0, 0, 0);
		tipDialog.show();
		// Attributes are changed after show() so the 260 dp width and centered gravity apply to
		// the window that was just shown.
		WindowManager.LayoutParams layoutParams = tipDialog.getWindow().getAttributes();
		layoutParams.width = screenHelper.dpToPx(260);
		layoutParams.gravity = Gravity.CENTER;
		tipDialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * 应用主题色彩到UI界面
	 */
	private void applyTheme() {
		backButton.setText(getResources().getString(R.string.download_back));
		pathButton.setText(getResources().getString(R.string.download_set));
		// The task label ends with the size of the shared EvieBrowser.downloadTasks, for example
		// the label text, a space, then 3.
		taskButton.setText(new StringBuilder().append(
				getResources().getString(R.string.download_task)).append(" ").append(EvieBrowser.downloadTasks.size()).toString());
		clearButton.setText(getResources().getString(R.string.download_clear));
		checkCountText.setText(getResources().getString(R.string.download_not_select));
		taskDeleteButton.setText(getResources().getString(R.string.download_del));
		taskCancelButton.setText(getResources().getString(R.string.cancle));
		
		if(isNightMode){
			rootLayout.setBackgroundColor(Color.parseColor("#363636"));
			backLayout.setBackgroundResource(R.drawable.toolbar_night);
			clearLayout.setBackgroundResource(R.drawable.toolbar_night);
			taskClearLayout.setBackgroundResource(R.drawable.toolbar_night);
			backButton.setTextColor(getResources().getColor(R.color.night_text_color));
			pathButton.setTextColor(getResources().getColor(R.color.night_text_color));
			taskButton.setTextColor(getResources().getColor(R.color.night_text_color));
			historyButton.setTextColor(getResources().getColor(R.color.night_text_color));
			clearButton.setTextColor(getResources().getColor(R.color.night_text_color));
			checkCountText.setTextColor(getResources().getColor(R.color.night_text_color));
			taskCancelButton.setTextColor(getResources().getColor(R.color.night_text_color));
			taskDeleteButton.setTextColor(getResources().getColor(R.color.night_text_color));
		}else {
			rootLayout.setBackgroundColor(Color.WHITE);
			SharedPreferences preference = getSharedPreferences("theme", MODE_PRIVATE);
			int themeCode = preference.getInt("theme", 0);
			backLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[themeCode]);
			// Resource 0 removes any background from both clear bars by day.
			clearLayout.setBackgroundResource(0);
			taskClearLayout.setBackgroundResource(0);
			backButton.setTextColor(Color.WHITE);
			pathButton.setTextColor(Color.WHITE);
			taskButton.setTextColor(Color.BLACK);
			clearButton.setTextColor(Color.BLACK);
			historyButton.setTextColor(Color.BLACK);
			checkCountText.setTextColor(Color.BLACK);
			taskCancelButton.setTextColor(Color.BLACK);
			taskDeleteButton.setTextColor(Color.BLACK);
			// Called last in the day branch, after the white default set above.
			ThemeBackground.applyThemeBackground(this, rootLayout);
		}

		backButton.setOnClickListener(new FinishClickListener(this));
		pathButton.setOnClickListener(new OpenDownloadSetsClickListener(this));
	}

	/**
	 * 设置屏幕亮度
	 * @param brightness 亮度值0~255
	 */
	private void setScreenBrightness(int brightness){
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts the 0-255 setting to the window's 0-1 fraction and affects only this window:
		// 128 gives about 0.502.
		params.screenBrightness = brightness / 255.0f;
		getWindow().setAttributes(params);
	}
	
	/**
	 * 更新SD卡空间进度情况
	 */
	private void updateSdCardStorage(){
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)){
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// Block counts are longs, so multiplying by the block size gives byte totals without
			// int overflow on large volumes.
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			sdZoomText.setText(new StringBuilder()
					.append(getResources().getString(R.string.download_sd))
					.append(Formatter.formatFileSize(this, availCount * blockSize))
					.append(" / ").append(getResources().getString(R.string.download_total))
					.append(Formatter.formatFileSize(this, blockSize * blockCount))
					.toString());
			// The used fraction comes from block counts: 1000 blocks with 250 free give 0.75.
			double progress = (double)(blockCount-availCount)/blockCount;
			// Rounded to two decimals, parsed back, then scaled to a whole percent: 0.746 becomes
			// "0.75", then progress 75.
			String progressString = percentFormat.format(progress);
			double itemProgress = Double.parseDouble(progressString);
			sdZoomProgress.setProgress((int)(itemProgress*100.00));
			}
		}else {
			// With no mounted card only the label changes, and the SD progress bar keeps its
			// current value.
			sdZoomText.setText(getResources().getString(R.string.download_no_sd));
		}
		
	}
	
	/**
	 * 更新系统空间进度情况
	 */
	private void updateSystemStorage(){
		// Same used-space calculation as for the SD card, for the partition at
		// Environment.getRootDirectory, without a mount check.
		File file = Environment.getRootDirectory();
		StatFs sf = new StatFs(file.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		systemZoomText.setText(new StringBuilder()
				.append(getResources().getString(R.string.download_system))
			    .append(Formatter.formatFileSize(this, availCount * blockSize))
			    .append(" / ").append(getResources().getString(R.string.download_total))
			    .append(Formatter.formatFileSize(this, blockSize * blockCount))
			    .toString());
		double progress = (double)(blockCount-availCount)/blockCount;
		String progressString = percentFormat.format(progress);
		double itemProgress = Double.parseDouble(progressString);
		systemZoomProgress.setProgress((int)(itemProgress*100.00));
	}
	
	/**
	 * 初始化用户界面控件
	 */
	private void initViews(){
		rootLayout = (RelativeLayout) findViewById(R.id.download_layout);
		backLayout = (RelativeLayout) findViewById(R.id.download_back);
		clearLayout = (RelativeLayout) findViewById(R.id.download_clear);
		backButton = (Button) findViewById(R.id.download_back_btn);
		pathButton = (Button) findViewById(R.id.download_path);
		taskButton = (Button) findViewById(R.id.download_task);
		historyButton = (Button) findViewById(R.id.download_history);
		clearButton = (Button) findViewById(R.id.download_clear_btn);
		systemZoomProgress = (ProgressBar) findViewById(R.id.system_zoom_percent);
		sdZoomProgress = (ProgressBar) findViewById(R.id.sd_zoom_percent);
		systemZoomText = (TextView) findViewById(R.id.system_zoom_data);
		sdZoomText = (TextView) findViewById(R.id.sd_zoom_data);
		taskList = (ListView) findViewById(R.id.download_task_list);
		historyList = (ListView) findViewById(R.id.download_history_list);
		taskClearLayout = (RelativeLayout) findViewById(R.id.download_task_clear_layout);
		taskDeleteButton = (Button) findViewById(R.id.download_task_delete);
		taskCancelButton = (Button) findViewById(R.id.download_task_cancle);
		checkCountText = (TextView) findViewById(R.id.download_check_count);
		// Both bars share the zoom_barstyle drawable; their progress is set by the two update
		// methods.
		systemZoomProgress.setProgressDrawable(getResources().getDrawable(R.drawable.zoom_barstyle));
		sdZoomProgress.setProgressDrawable(getResources().getDrawable(R.drawable.zoom_barstyle));
	}
	
	/**
	 * 创建UI处理的handler
	 */
	@SuppressWarnings("deprecation")
	private void createHandler(){
		// Created inside onCreate on the main thread, so its messages are handled there by the
		// DownloadMessageHandler callback.
		messageHandler = new Handler(new DownloadMessageHandler(this));
	}
	
	/**
	 * 任务列表初始化
	 */
	private void initTaskList(){
		// An empty list is hidden and its header shows the code_open arrow; otherwise the list is
		// shown and the header gets code_close.
		if(taskList.getCount()==0){
			taskList.setVisibility(View.GONE);
			taskButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
		}else {
			taskList.setVisibility(View.VISIBLE);
			taskButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
		}
		taskButton.setOnClickListener(new ToggleTaskListener(this));
		taskList.setOnItemClickListener(new TaskItemClickListener(this));	
		taskList.setOnItemLongClickListener(new ClearModeLongClickListener(this));
		// The adapter is the shared EvieBrowser.downloadAdapter, held outside this activity.
		taskList.setAdapter(EvieBrowser.downloadAdapter);
	}
	
	/**
	 * 清除任务的初始化
	 */
	private void initTaskClear(){
		clearButton.setBackgroundResource(R.drawable.list_item);
		// Clear goes through ClearDialogClickListener; delete and cancel act on the current
		// selection through their own listeners.
		clearButton.setOnClickListener(new ClearDialogClickListener(this));
		taskDeleteButton.setOnClickListener(new DeleteSelectedClickListener(this));
		taskCancelButton.setOnClickListener(new DownloadSelectionCancelListener(this));
	}
	   
	/**
	 * 任务历史列表的初始化
	 */
	private void initHistoryList(){
		if(historyList.getCount()==0){
			historyList.setVisibility(View.GONE);
			historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
		}else {
			historyList.setVisibility(View.VISIBLE);
			historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
		}
		historyButton.setOnClickListener(new ToggleHistoryListener(this));
		// The database is opened only for this read and closed right after, with the cursor closed
		// first.
		downloadDatabase.open();
		// Clearing the shared list first keeps a repeated onCreate from duplicating history
		// entries.
		EvieBrowser.viewRecords.clear();
		Cursor cursor = downloadDatabase.querySaveTasks();
		while(cursor.moveToNext()){
			// Each saved row becomes a map of five string columns: filename, url, filepath,
			// filesize and progress.
			HashMap<String, String> viewTask = new HashMap<String, String>();
			viewTask.put("filename", cursor.getString(cursor.getColumnIndex("filename")));
			viewTask.put("url", cursor.getString(cursor.getColumnIndex("url")));
			viewTask.put("filepath", cursor.getString(cursor.getColumnIndex("filepath")));
			viewTask.put("filesize", cursor.getString(cursor.getColumnIndex("filesize")));
			viewTask.put("progress", cursor.getString(cursor.getColumnIndex("progress")));
			EvieBrowser.viewRecords.add(viewTask);
		}
		cursor.close();
		downloadDatabase.close();
		// The history label ends with the number of rows just loaded.
		historyButton.setText(new StringBuilder().append(getResources().getString(R.string.download_history)).append(" ").append(EvieBrowser.viewRecords.size()).toString());
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		historyList.setOnItemLongClickListener(new DownloadHistoryLongClickListener(this));
		historyList.setAdapter(EvieBrowser.recordAdapter);
	}
	
	/**
	 * 读取系统预设设置中保存的亮度值
	 */
	private int readSystemBrightness(){
		// Stays 0 when the system setting is missing, which setScreenBrightness turns into a
		// fraction of 0.
		int currentBrightness = 0;
		ContentResolver resolver = this.getContentResolver();
		try {
			currentBrightness = Settings.System.getInt(resolver, 
				Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return currentBrightness;
	}
	
	/**
	 * 应用设置到页面<br/>
	 * <ol>
	 * <li>设置了屏幕亮度</li>
	 * <li>设置了横竖屏</li>
	 * <li>设置了全屏</li>
	 * </ol>
	 */
	private void applySettings(){
		SharedPreferences brightnessSettings = getSharedPreferences("save_brightness", MODE_PRIVATE);
		// Without a saved slider value, the system brightness is applied.
		int brightness = brightnessSettings.getInt("seekbar_progress", readSystemBrightness());
		setScreenBrightness(brightness);
		SharedPreferences settings = getSharedPreferences("landscape", MODE_PRIVATE);
		boolean isLandscape = settings.getBoolean("landscape", false);
		if(isLandscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			// Portrait is forced whenever landscape is off.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		SharedPreferences fullscreen = getSharedPreferences("settings", MODE_PRIVATE);
		boolean isFullscreen = fullscreen.getBoolean("fullscreen", false);
		ScreenUtils helper = new ScreenUtils(this);
		helper.setFullScreen(isFullscreen, this);	
	}
	
	@Override
	public void onBackPressed() {
		// Calls finish directly instead of the default back handling.
		this.finish();
	}		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but still before setContentView, which is the call it
		// must come before.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_down_load_manager);
		messageHelper = new ToastLogger(this);
		screenHelper = new ScreenUtils(this);
		userAgent = getSharedPreferences("settings", MODE_PRIVATE).getString("UA", "");
		downloadDatabase = new BrowserDatabase(this);	
		fileOpener = new DownloadFileOpener(this);
		// Two decimals in the used-space fraction give whole-percent progress. A point as decimal
		// separator in every language, so Double.parseDouble reads the text back.
		percentFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
		networkChecker = new NetworkChecker(this);
		SharedPreferences preference = getSharedPreferences("is_night", MODE_PRIVATE);
		isNightMode = preference.getBoolean("is_night", false);
		// The settings and the night flag come before initViews and applyTheme, which read
		// isNightMode, and percentFormat is built before the storage updates that use it.
		applySettings();
		initViews();
		applyTheme();
		updateSystemStorage();
		updateSdCardStorage();
		// The handler exists before the lists and their listeners are set up.
		createHandler();
		initHistoryList();
		initTaskList();
		initTaskClear();		
	}
}
