/*
 * Connects the WebView's chrome events to the browser activity. JavaScript alerts and confirms go
 * to browser.showJsDialog. Prompts and geolocation requests get themed dialogs whose button
 * listeners resolve the page's request. A page's custom view is swapped in for the main layout and
 * back again. The page title and progress bar are updated, and a content picker is launched for
 * file uploads. Shared state lives on browser: closeDialog for the geolocation dialog, and the
 * customView/customViewCallback pair, which onShowCustomView sets and onHideCustomView clears.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;

class EvieWebChromeClient extends WebChromeClient {

	final EvieBrowser browser;
	/**
	 * Replaced on every onJsPrompt call; JsPromptConfirmListener and JsPromptCancelListener
	 * dismiss whichever dialog this field holds when their button is clicked.
	 */
	AlertDialog jsPromptDialog;

	public EvieWebChromeClient(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}

	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	public void getVisitedHistory(ValueCallback<String[]> callback) {
		super.getVisitedHistory(callback);
	}

	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);

	}

	public boolean onCreateWindow(WebView view, boolean isDialog,boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long quota, long estimatedDatabaseSize,long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		super.onExceededDatabaseQuota(url, databaseIdentifier, quota,
				estimatedDatabaseSize, totalQuota, quotaUpdater);
	}

	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();	
		// closeDialog is null until a geolocation prompt has been built, so a hide request that
		// comes before any prompt is ignored.
		if (browser.closeDialog != null) {
			browser.closeDialog.dismiss();
		}
	}

	public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
        // The "located_permit" setting defaults to true; when it is false no dialog is built and
        // the callback is not invoked here.
        boolean locOption = browser.getSharedPreferences("settings",Context.MODE_PRIVATE).getBoolean("located_permit", true);
        if (locOption) {
			LayoutInflater inflater = browser.getLayoutInflater();
			AlertDialog.Builder builder = null;
			View contentView = inflater.inflate(R.layout.pop_show_location, null, false);
			RelativeLayout locatedTitleLayout = (RelativeLayout)contentView.findViewById(R.id.located_title_layout);
			Button btnYes = (Button) contentView.findViewById(R.id.located_yes);
			Button btnNo = (Button) contentView.findViewById(R.id.located_no);
			TextView locatedMsg = (TextView) contentView.findViewById(R.id.located_messege);
			TextView located_title = (TextView) contentView.findViewById(R.id.located_title);
			TextView located_title_icon = (TextView) contentView.findViewById(R.id.located_title_icon);
			located_title.setText(browser.resources.getString(R.string.located_tips));
			located_title_icon.setBackgroundResource(R.drawable.alert_icon);
			if(EvieBrowser.nightMode){
				locatedTitleLayout.setBackgroundResource(R.drawable.toolbar_night);
			}else{
				// The stored theme index, default 0, picks the title background from
				// ScreenUtils.themeBackgrounds, so it must lie within that array.
				int selectedTheme = browser.getSharedPreferences("theme",Context.MODE_PRIVATE).getInt("theme", 0);
				locatedTitleLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[selectedTheme]);
			}
			btnYes.setText(browser.resources.getString(R.string.located_permit));
			btnNo.setText(browser.resources.getString(R.string.located_forbid));
			if(EvieBrowser.nightMode){
				btnYes.setBackgroundResource(R.drawable.confirm_btn_style_night);
			}else{
				btnYes.setBackgroundResource(R.drawable.confirm_btn_day_style);
			}
			btnNo.setBackgroundResource(R.drawable.cancle_btn_style);
			// Both listeners keep origin and callback so the click can answer this exact request,
			// then dismiss browser.closeDialog.
			btnYes.setOnClickListener(new LocationAllowListener(this,callback,origin));
			btnNo.setOnClickListener(new LocationDenyListener(this,callback,origin));
			locatedMsg.setText(origin + browser.resources.getString(R.string.located_request));
			builder = new AlertDialog.Builder(browser);
			// Stored on browser rather than locally so that the button listeners and
			// onGeolocationPermissionsHidePrompt can dismiss it.
			browser.closeDialog = builder.create();
			browser.closeDialog.setView(contentView,0,0,0,0);
			browser.closeDialog.show();
			// The window is sized after show(): 280 dp wide via dpToPx, with height wrapping the
			// content.
			WindowManager.LayoutParams params = browser.closeDialog.getWindow().getAttributes();
			params.width = browser.dpToPx(280.0F);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			browser.closeDialog.getWindow().setAttributes(params);
		}
	}

	public void onHideCustomView() {
		// With no custom view stored there is nothing to restore, and customViewCallback would be
		// null too.
		if (browser.customView == null)
			return;
		// Full screen goes back to the user's "fullscreen" setting (default false), and
		// orientation is forced to portrait whatever it was before.
		browser.setFullscreen(browser.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getBoolean("fullscreen", false));
		browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		browser.videoFrame.removeView(browser.customView);
		browser.videoFrame.setVisibility(View.GONE);
		// The page is told its view is hidden only after the view has left videoFrame. Both fields
		// are cleared afterwards, which lets onShowCustomView accept a new view because it tests
		// customViewCallback for null.
		browser.customViewCallback.onCustomViewHidden();
		browser.mainLayout.setVisibility(View.VISIBLE);
		EvieBrowser.toolBar.setVisibility(View.VISIBLE);
		browser.customView = null;
		browser.customViewCallback = null;
	}

	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning true tells the WebView this alert is handled here, so it shows no dialog of
		// its own; the last argument is true here and false for confirms.
		browser.showJsDialog(message, result, browser.resources.getString(R.string.alert), true);
		return true;
	}

	public boolean onJsBeforeUnload(WebView view, String url, String message,
			final JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		browser.showJsDialog(message, result, browser.resources.getString(R.string.tips), false);
		return true;
	}

	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		LayoutInflater inflater = browser.getLayoutInflater();
		// The layout of the search keyword input is reused: title text, one EditText and two
		// buttons.
		View contentView = inflater.inflate(R.layout.search_key_input, null);
		TextView tip_title = (TextView) contentView.findViewById(R.id.search_keyword_text);
		Button confirm = (Button) contentView.findViewById(R.id.keyword_edit_ok);
		Button cancel = (Button) contentView.findViewById(R.id.keyword_edit_cancle);
		EditText keyword_edit = (EditText) contentView.findViewById(R.id.keyword_edit);
		keyword_edit.setHint(browser.resources.getString(R.string.input));
		keyword_edit.setBackgroundResource(R.drawable.medittext);
		tip_title.setText(browser.resources.getString(R.string.tips));
		confirm.setText(browser.resources.getString(R.string.confirm));
		cancel.setText(browser.resources.getString(R.string.cancle));
		if(EvieBrowser.nightMode){
			confirm.setBackgroundResource(R.drawable.confirm_btn_style_night);
		}else{
			confirm.setBackgroundResource(R.drawable.confirm_btn_day_style);
		}
		cancel.setBackgroundResource(R.drawable.cancle_btn_style);
		if(EvieBrowser.nightMode){
			tip_title.setBackgroundResource(R.drawable.toolbar_night);
		}else{
			int selectedTheme = browser.getSharedPreferences("theme",Context.MODE_PRIVATE).getInt("theme", 0);
			tip_title.setBackgroundResource(ScreenUtils.themeBackgrounds[selectedTheme]);
		}
		// the typed text is read when the confirm button is clicked
		confirm.setOnClickListener(new JsPromptConfirmListener(this,result,keyword_edit));
		// Cancelling leaves the page's prompt() without a typed value.
		cancel.setOnClickListener(new JsPromptCancelListener(this,result));

		jsPromptDialog = new AlertDialog.Builder(browser).create();
		jsPromptDialog.setView(contentView,0,0,0,0);
		// Touching outside the dialog does not close it, so closing it normally goes through a
		// button that resolves result.
		jsPromptDialog.setCanceledOnTouchOutside(false);
		jsPromptDialog.show();
		WindowManager.LayoutParams params = jsPromptDialog.getWindow().getAttributes();
		// Fixed size of 300 by 180 dp, unlike the geolocation and SSL dialogs, which wrap their
		// height.
		params.width = browser.dpToPx(300.0F);
		params.height = browser.dpToPx(180.0F);
		jsPromptDialog.getWindow().setAttributes(params);
		return true;
	}

	public boolean onJsTimeout() {
		return super.onJsTimeout();
	}

	public void onProgressChanged(WebView webView, int newProgress) {
		// Updates are skipped while the page has no title. Each update shows the bar again and
		// then hides it at 85 or more: progress 60 leaves it visible, 90 hides it.
		if (webView.getTitle() != null) {
			browser.urlInput.setText(webView.getTitle());
			browser.progressBar.setVisibility(View.VISIBLE);
			browser.progressBar.setProgress(newProgress);
			if (newProgress >= 85) {
				browser.progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * File-upload hook of the WebView. The callback is kept for onActivityResult, which answers
	 * request 1 with the picked file.
	 */
	public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		browser.fileChooserCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		// A null title leaves the chooser to show its default heading.
		browser.startActivityForResult(Intent.createChooser(intent, null), 1);
	}

	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	}

	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}

	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

	/**
	 * Enters full-screen landscape for a page's custom view. If a callback is already stored, the
	 * new view is not added: its own callback is told it was hidden, and the view already showing
	 * keeps its callback for onHideCustomView.
	 */
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Full screen, landscape and the hidden main layout, toolbar and progress bar are applied
		// before the check below, in both branches.
		browser.setFullscreen(true);
		browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		browser.mainLayout.setVisibility(View.GONE);
		EvieBrowser.toolBar.setVisibility(View.GONE);
		browser.progressBar.setVisibility(View.GONE);
		if (browser.customViewCallback != null) {
			callback.onCustomViewHidden();
		} else {
			// The view is stored with its callback so onHideCustomView can remove it and notify
			// the page.
			browser.videoFrame.addView(view);
			browser.customView = view;
			browser.customViewCallback = callback;
			browser.videoFrame.setVisibility(View.VISIBLE);
		}
	}
}
