/*
 * Builds and shows a dialog listing six kinds of browsing data, each with a tick restored from the
 * save_check preferences, and carries out the chosen clearing. show() inflates the layout, fills
 * labels and checked in step from clearItems, themes the views from the night and theme
 * preferences, and wires the confirm and cancel listeners. Those listeners reach back into the
 * package-visible checked, dialog and context fields. The database clear methods open and close
 * their own connection on each call.
 */
package com.alronia.browser.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.alronia.browser.R;
import com.alronia.browser.ui.InputHistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearCacheDialog {
	/*
	 * 1.显示窗口
	 * 2.清除网页缓存
	 * 3.清除Cookies
	 * 4.清除搜索历史
	 * 5.清除浏览历史
	 * 6.清除下载历史
	 * */

	Context context;
	/**
	 * Labels in display order; each label's index is also its check preference key suffix and its
	 * position in checked.
	 */
	private static final String clearItems[] = {"缓存文件",
		"Cookies ","表单数据","搜索历史","浏览历史","下载历史"
	};
	
	private ClearCacheAdapter adapter;
	private GridView gridView;
	private Button confirmButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView iconView;
	private LinearLayout titleLayout;
	List checked = new ArrayList();
	AlertDialog dialog;
	boolean nightMode;
	private List labels = new ArrayList();
	private SharedPreferences prefs;
	private RelativeLayout rootLayout;
	private LayoutInflater inflater;
	private View dialogView;
	SharedPreferences.Editor prefsEditor;
	private BrowserDatabase dataBase;
	private InputHistoryAdapter inputHistoryAdapter;
	
	public ClearCacheDialog(Context context) {
		this.context = context;
		this.dataBase = new BrowserDatabase(this.context);
	}
	
	/**
	 * Rounds dp to whole pixels: at density 1.5, 260dp gives 390 + 0.5, which truncates to 390.
	 */
	private int dpToPx(float dpValue){
		float density = this.context.getResources().getDisplayMetrics().density;
		return (int) (dpValue*density + 0.5f);
	}
	
	final void clearDownloadHistory(){
		this.dataBase.open();
		this.dataBase.clearSaveTasks();
		this.dataBase.close();
	}
	
	/**
	 * The WebView databases and folders are removed first, then the whole app cache directory.
	 */
	final void clearWebData(){
		this.clearWebViewData();
		this.clearCacheDir();
	}
	
	private void clearCacheDir(){
		this.deleteRecursively(this.context.getCacheDir());
	}
	/**
	 * A fresh adapter with no search field is used only to reach its clearHistory. Its constructor
	 * also loads the current entries just before they are deleted.
	 */
	final void clearInputHistory(){
		this.inputHistoryAdapter = new InputHistoryAdapter(this.context, null);
		this.inputHistoryAdapter.clearHistory();
	}
	/**
	 * CookieSyncManager must exist before getInstance is called. Session and persistent cookies
	 * are all removed.
	 */
	final void clearCookies(){
		CookieSyncManager.createInstance(this.context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
	}
	final void clearBrowsingHistory(){
		this.dataBase.open();
		this.dataBase.clearHistories();
		this.dataBase.close();
	}
	public void show(){
		SharedPreferences settings = this.context.getSharedPreferences("is_night", Context.MODE_PRIVATE);
		nightMode = settings.getBoolean("is_night", false);
		prefs = this.context.getSharedPreferences("save_check", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		inflater = LayoutInflater.from(this.context);
		dialogView = inflater.inflate(R.layout.pop_clear_cache, null);
		rootLayout = (RelativeLayout) dialogView.findViewById(R.id.pop_clear_cache);
		gridView = (GridView) dialogView.findViewById(R.id.clear_cache_list);
		confirmButton = (Button) dialogView.findViewById(R.id.clear_cache_confirm);
		cancelButton = (Button) dialogView.findViewById(R.id.clear_cache_cancle);
		titleView = (TextView) dialogView.findViewById(R.id.clear_cache_title);
		iconView = (TextView) dialogView.findViewById(R.id.clear_cache_icon);
		titleLayout = (LinearLayout) dialogView.findViewById(R.id.clear_cache_title_layout);
		titleView.setText("清理缓存");
		confirmButton.setText("确定");
		cancelButton.setText("取消");
		this.gridView.setNumColumns(2);
		this.gridView.setColumnWidth(dpToPx(110.0f));
		this.gridView.setHorizontalSpacing(10);
		this.gridView.setVerticalSpacing(10);
		
		// Both lists are emptied before refilling, so a second show() call does not append another
		// six entries.
		labels.clear();
		this.checked.clear();
		for (int i = 0; i < clearItems.length; i++) {
			labels.add(clearItems[i]);
			// An unsaved tick defaults to false, so on first use every item is unticked.
			this.checked.add(this.context.getSharedPreferences("save_check", Context.MODE_PRIVATE).getBoolean("check"+i, false));
		}
		adapter = new ClearCacheAdapter(this,this.context,this.labels, this.checked);
		gridView.setAdapter(adapter);
		if (nightMode) {
			titleView.setTextColor(this.context.getResources().getColor(R.color.night_text_color));
			rootLayout.setBackgroundColor(Color.parseColor("#363636"));
			titleLayout.setBackgroundResource(R.drawable.toolbar_night);
		}else {
			titleView.setTextColor(Color.WHITE);
			rootLayout.setBackgroundColor(Color.WHITE);
			
			// The saved theme index picks an entry of ScreenUtils.themeBackgrounds and defaults to
			// the first.
			int currentTheme = this.context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0);
			titleLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[currentTheme]);
		}
		iconView.setBackgroundResource(R.drawable.alert_icon);
		confirmButton.setBackgroundResource(nightMode?R.drawable.confirm_btn_style_night:R.drawable.confirm_btn_day_style);
		cancelButton.setBackgroundResource(R.drawable.cancle_btn_style);
		confirmButton.setOnClickListener(new ClearCacheConfirmListener(this));
		cancelButton.setOnClickListener(new ClearCacheCancelListener(this));
		this.dialog = new AlertDialog.Builder(this.context).create();
		this.dialog.setView(dialogView, 0, 0, 0, 0);
		this.dialog.show();
		// The size is set after show(), on the displayed window: a fixed 260dp width, with the
		// height following the content.
		WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
		layoutParams.width = dpToPx(260.0f);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.dialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Children are removed before their directory because File.delete only succeeds on an empty
	 * directory. The final delete then removes the file or the emptied folder itself. Missing
	 * paths are ignored, and delete failures are not reported.
	 */
	public void deleteRecursively(File file){
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }else if(file.isDirectory()){
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                   this.deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }
	
	/**
	 * Exceptions from deleteDatabase are printed and do not stop the folder cleanup that follows.
	 */
	public void clearWebViewData(){
        try {
            this.context.deleteDatabase("webview.db");
            this.context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        // WebView 缓存文件
        File appCacheDir = new File(this.context.getFilesDir().getAbsolutePath()+"/webcache");
        File webviewCacheDir = new File(this.context.getCacheDir().getAbsolutePath()+"/webviewCache");
 
        if(webviewCacheDir.exists()){
            deleteRecursively(webviewCacheDir);
        }
        // 删除webview 缓存目录
        if(appCacheDir.exists()){
            deleteRecursively(appCacheDir);
        }
    }
}
