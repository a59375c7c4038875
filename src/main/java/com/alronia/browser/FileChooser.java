/*
 * Lets the user browse folders starting at the SD card path from StorageUtils and pick one as the
 * download folder. onCreate applies the saved brightness, orientation and full-screen choice,
 * reads the saved download path and the night flag, then bindViews styles the screen, lists the
 * root folder and wires the back, confirm and new-folder buttons to their listener classes.
 * loadDirectory refills the shared dirNames and dirPaths lists and records currentPath, which the
 * back key uses to walk up. Most fields are package-private, so other classes in the package can
 * reach them.
 */
package com.alronia.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.a.theme.StorageUtils;
import com.a.theme.ToastLogger;
import com.alronia.ui.ThemeBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends Activity {
	String currentPath;
	private String rootPath;
	/**
	 * dirNames and dirPaths are parallel lists: after the sort in loadDirectory, index i in both
	 * refers to the same folder.
	 */
	List<String> dirNames = new ArrayList();
	List<String> dirPaths = new ArrayList();

	String downloadPath;// 下载路径
	AlertDialog dialog;
	AlertDialog.Builder dialogBuilder;
	EditText nameInput;
	PopupWindow popup;

	float touchX;
	float touchY;

	private Button backButton, confirmButton, buildButton;
	private TextView pathText;
	private ListView fileList;
	private RelativeLayout chooserLayout, backLayout;
	ScreenUtils themeHelper;
	ToastLogger toaster;
	FileListAdapter adapter;
	boolean isNight;

	private void bindViews() {
		fileList = (ListView) findViewById(R.id.file_chooser);
		pathText = (TextView) findViewById(R.id.file_paths);
		buildButton = (Button) findViewById(R.id.build_path);// 新建按钮
		backButton = (Button) findViewById(R.id.file_back_btn);// 返回主界面
		chooserLayout = (RelativeLayout) findViewById(R.id.file_chooser_layout);
		backLayout = (RelativeLayout) findViewById(R.id.file_back);
		confirmButton = (Button) findViewById(R.id.file_back_confirm);// 确认下载路径
		confirmButton.setText(getResources().getString(R.string.confirm));
		confirmButton.setTextColor(Color.WHITE);
		backButton.setText(getResources().getString(R.string.download_path_back));
		backButton.setTextColor(Color.WHITE);
		buildButton.setText(getResources().getString(R.string.build));
		// A transparent cache color hint stops the list from painting a solid fill behind its rows
		// while scrolling, so the themed background stays visible.
		fileList.setCacheColorHint(Color.TRANSPARENT);
		if (isNight) {
			backButton.setTextColor(getResources().getColor(R.color.night_text_color));
			confirmButton.setTextColor(getResources().getColor(R.color.night_text_color));
			buildButton.setTextColor(getResources().getColor(R.color.night_text_color));
			backLayout.setBackgroundResource(R.drawable.toolbar_night);
			chooserLayout.setBackgroundColor(Color.parseColor("#363636"));
			pathText.setTextColor(getResources().getColor(R.color.night_text_color));
		} else {
			backButton.setTextColor(Color.WHITE);
			confirmButton.setTextColor(Color.WHITE);
			buildButton.setTextColor(Color.BLACK);
			pathText.setTextColor(Color.BLACK);
			chooserLayout.setBackgroundColor(Color.WHITE);
			backLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[getSharedPreferences("theme", MODE_PRIVATE)
					.getInt("theme", 0)]);
			ThemeBackground.applyThemeBackground(this, chooserLayout);
		}
		backButton.setOnClickListener(new FileChooserBackClickListener(this));
		confirmButton.setOnClickListener(new SaveDownloadPathListener(this));
		// loadDirectory writes pathText, so it must run after the views above are found, and
		// rootPath must already be set by onCreate.
		loadDirectory(rootPath);
		// The adapter is created after the first load, when the lists already hold the root
		// folder's entries.
		adapter = new FileListAdapter(this);
		
		fileList.setAdapter(adapter);
		buildButton.setOnClickListener(new NewFolderClickListener(this));
	}

	/* 设置亮度 */
	private void setLight(int brightness) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightness / 255.0f;
		getWindow().setAttributes(params);
	}

	/* 递归删除文件夹 */
	void deleteRecursive(File fileOrDirectory) {

		// Missing paths are ignored. A folder's children are deleted first because File.delete
		// fails on a non-empty directory; the final delete then removes the emptied folder.
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				fileOrDirectory.delete();
			} else if (fileOrDirectory.isDirectory()) {

				for (File file : fileOrDirectory.listFiles())
					deleteRecursive(file);
			}
			fileOrDirectory.delete();
		}
	}

	/* 加载指定路径下的文件 */
	void loadDirectory(String dirPath) {
		// Both lists are cleared first so entries of the previously shown folder never mix with
		// the new one.
		dirNames.clear();
		dirPaths.clear();
		currentPath = dirPath;
		pathText.setText(dirPath);

		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		int dirNum = 0;
		// 无权限读取的目录 listFiles() 返回 null
		for (int i = 0; files != null && i < files.length; i++) {
			// Only folders that are both readable and writable are listed; plain files and locked
			// folders are skipped.
			if (files[i].isDirectory() && files[i].canWrite() && files[i].canRead()) {
				// dirNum always equals the current list size, so inserting at dirNum appends.
				dirNames.add(dirNum, files[i].getName());
				dirPaths.add(dirNum, files[i].getAbsolutePath());
				dirNum++;
			}
		}
		// The lists are sorted separately yet stay aligned, because every path is the same parent
		// prefix plus the name, so ordering paths orders them by name too; for example [b, a] and
		// [/x/b, /x/a] both come out with a first.
		Collections.sort(dirNames);
		Collections.sort(dirPaths);
	}

	/* 获取当前系统亮度 */
	private int getScreenBrightness() {
		ContentResolver resolver = getContentResolver();
		try {
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 0;
		}

	}

	/* 提取设置，设置亮度，横竖屏，是否全屏 */
	private void getSettings() {
		/* 亮度设置 */
		SharedPreferences spSetLight = getSharedPreferences("save_brightness", MODE_PRIVATE);
		int result = spSetLight.getInt("seekbar_progress", getScreenBrightness());
		setLight(result);

		/* 横竖屏设置 */
		SharedPreferences spSetOrientation = getSharedPreferences("landscape", MODE_PRIVATE);
		boolean result_ori = spSetOrientation.getBoolean("landscape", false);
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

	@Override
	public void onBackPressed() {
		// Each back press climbs one level, even above rootPath, and the screen only closes at
		// "/"; the check also keeps getParent, which returns null for "/", from being reached.
		if (!currentPath.equals("/")) {
			File current = new File(currentPath);
			String parentPath = current.getParent();
			loadDirectory(parentPath);
			// The adapter is told the lists changed so the list redraws with the parent's folders.
			adapter.notifyDataSetChanged();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_file_chooser);
		getSettings();
		// rootPath has to be set before bindViews, which loads it as the first folder.
		rootPath = StorageUtils.getSdCardPath();
		SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
		downloadPath = sp.getString("download_path", "");
		SharedPreferences isNightSP = getSharedPreferences("is_night", MODE_PRIVATE);
		// isNight is read before bindViews because the colors are chosen there.
		isNight = isNightSP.getBoolean("is_night", false);
		themeHelper = new ScreenUtils(this);
		toaster = new ToastLogger(this);
		bindViews();
	}

}
