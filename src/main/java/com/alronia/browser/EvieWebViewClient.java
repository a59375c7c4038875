/*
 * Drives page loading for one CustomWebView tab. onPageStarted blocks network images, writes the
 * URL to the crash preferences, starts a safety-check thread when the URL changes, and arms a
 * 10-second load timer. onPageFinished sets image blocking by setting and network, restores the
 * forward icon, saves history, cancels the timer, re-themes the page and may clean it of ads. Load
 * errors lead to a local error page that exposes a "reload" JavaScript interface, to a direct
 * reload, or to a confirm dialog. Every valid link is routed through the browser's own loading,
 * and SSL errors ask the user whether to continue.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;
import com.alronia.browser.local.CustomWebView;
import com.alronia.browser.local.PageCleaner;
import com.alronia.browser.local.PageThemer;

import java.util.Timer;

class EvieWebViewClient extends WebViewClient {
	/**
	 * Local asset page that is shown for unreachable or unhandled errors.
	 */
	private static final String ERROR_PAGE = "file:///android_asset/error.html";
	/**
	 * Name under which BrowserRef is exposed to page scripts while the error page is being shown.
	 */
	private static final String RELOAD_INTERFACE = "reload";
	final EvieBrowser browser;
	/**
	 * Read when a page finishes, so a change to the preference reaches tabs already open.
	 */
	private boolean blockHistory;
	private Context context;
	/**
	 * The tab this client drives. Most methods act on it rather than on their view argument, and
	 * PageLoadTimeoutTask and SslCancelListener reach it through this field.
	 */
	CustomWebView webView;

	public EvieWebViewClient(EvieBrowser evieBrowser,Context context, CustomWebView v) {
		browser = evieBrowser;
		this.context = context;
		webView = v;
	}

	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		super.onFormResubmission(view, dontResend, resend);
	}

	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// The page theme is applied again on every resource load, so content that arrives late
		// also gets webBackground.
		PageThemer.applyPageTheme(webView, EvieBrowser.webBackground);
	}

	public void onPageFinished(WebView view, String url) {
		// Images were blocked in onPageStarted. They stay blocked only when "nshowImage" is on and
		// networkChecker reports mobile data.
		boolean nshowImage = browser.getSharedPreferences("nshowImage",Context.MODE_PRIVATE).getBoolean("nshowImage", false);
		if(nshowImage){
			if(browser.networkChecker.updateNetworkState())
				webView.getSettings().setBlockNetworkImage(true);
			else
				webView.getSettings().setBlockNetworkImage(false);
		}
		else{
			// With the setting off, images are always unblocked once the page ends.
			webView.getSettings().setBlockNetworkImage(false);
		}
		if(EvieBrowser.nightMode){
			browser.forwardButton.setBackgroundResource(R.drawable.web_forward_night);
		}else{
			// Theme 12 uses its own forward icon. shouldOverrideUrlLoading swaps in a stop icon
			// during navigation, and this restores the forward icon.
			if(context.getSharedPreferences("theme",Context.MODE_PRIVATE).getInt("theme", 0) == 12)
				browser.forwardButton.setBackgroundResource(R.drawable.menu_forward_c);
			else
				browser.forwardButton.setBackgroundResource(R.drawable.web_forward);
		}
		blockHistory = context.getSharedPreferences("block_history", Context.MODE_PRIVATE).getBoolean("block_history", false);
		if(!blockHistory){
			browser.saveHistory(view, url);
		}
		// loadingState is 1 from onPageStarted and 0 once the page has finished.
		browser.loadingState = 0;
		if (browser.progressBar.getVisibility() == View.VISIBLE) {
			browser.progressBar.setVisibility(View.GONE);
		}
		// The timer is cancelled but not replaced, so the timeout task armed for this load no
		// longer fires; purge removes the cancelled task from its queue.
		browser.loadTimeoutTimer.cancel();
		browser.loadTimeoutTimer.purge();
		PageThemer.applyPageTheme(webView, EvieBrowser.webBackground);
		if (EvieBrowser.blockAd) {
			PageCleaner.cleanPage(webView);
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A new safety check starts only for a valid URL that differs from currentUrl, so
		// reloading the same address starts no second thread.
		if (URLUtil.isValidUrl(url)) {
			if (!url.equals(browser.currentUrl)) {
				browser.currentUrl = url;
				browser.loadThread = new Thread(new WebStateCheckRunnable(this));
				browser.loadThread.start();
			}
		}
		// Any page other than the error page loses the "reload" interface, so it does not remain
		// available after the error page is left.
		if (!ERROR_PAGE.equals(url)) {
			webView.removeJavascriptInterface(RELOAD_INTERFACE);
		}
		// Images are blocked from the start of every load; onPageFinished then decides whether
		// they stay blocked.
		webView.getSettings().setBlockNetworkImage(true);
		browser.loadingState = 1;
		// commit() writes synchronously, so "crashUrl" holds this URL before the page starts
		// rendering.
		browser.crashPrefsEditor.putString("crashUrl", url);
		browser.crashPrefsEditor.commit();
		// reports a page still loading after 10 seconds; the timer of a load not yet finished is
		// cancelled first
		if (browser.loadTimeoutTimer != null)
			browser.loadTimeoutTimer.cancel();
		browser.loadTimeoutTimer = new Timer();
		browser.loadTimeoutTask = new PageLoadTimeoutTask(this);
		browser.loadTimeoutTimer.schedule(browser.loadTimeoutTask, 10000L);
	}

	public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
		// Kept for ErrorPageReloadHandler, which reloads it on message -2.
		browser.failedUrl = failingUrl;
		// A new handler is made for each error and bound to this client.
		browser.loadHandler = new Handler(new ErrorPageReloadHandler(this));
		ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With neither Wi-Fi nor mobile connected or connecting, the error page is shown whatever
		// the code. A device without mobile radio has no mobile NetworkInfo.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (!cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()&& (mobile == null || !mobile.isConnectedOrConnecting())) {
			showErrorPage();
		} else {
			// The switch mixes WebViewClient error constants with HTTP status numbers. Codes 400,
			// 401, 408, 500 and 502 to 504 reload the failing URL; 403 and 404 show a confirm
			// dialog; a host lookup failure and every other code show the error page. For example,
			// 404 on the invalid "htp:/x" shows the spelling message.
			switch (errorCode) {
			case ERROR_HOST_LOOKUP:
				showErrorPage();
				break;
			case 400:
				reloadFailingUrl(failingUrl);
				break;
			case 401:
				reloadFailingUrl(failingUrl);
				break;
			case 403:
				browser.showConfirmDialog(webView, 403,browser.resources.getString(R.string.safe_forbid));
				break;
			case 404:
				if (URLUtil.isValidUrl(failingUrl)) {
					browser.showConfirmDialog(webView, 404,browser.resources.getString(R.string.safe_notfound));
				} else {
					browser.showConfirmDialog(webView, 404,browser.resources.getString(R.string.safe_spell_wrong));
				}
				break;
			case 408:
				reloadFailingUrl(failingUrl);
				break;
			case 500:
				reloadFailingUrl(failingUrl);
				break;
			case 502:
				reloadFailingUrl(failingUrl);
				break;
			case 503:
				reloadFailingUrl(failingUrl);
				break;
			case 504:
				reloadFailingUrl(failingUrl);
				break;
			default:
				showErrorPage();
			}
		}
	}

	private void showErrorPage() {
		// The interface is added before the error page starts loading, and onPageStarted keeps it
		// for ERROR_PAGE.
		webView.addJavascriptInterface(new BrowserRef(browser), RELOAD_INTERFACE);
		webView.loadUrl(ERROR_PAGE);
	}

	private void reloadFailingUrl(String url) {
		// The interface is removed first, so the page that is retried does not get it.
		webView.removeJavascriptInterface(RELOAD_INTERFACE);
		webView.loadUrl(url);
	}

	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	/**
	 * Notify the host application that an SSL error occurred while loading a
	 * resource. The host application must call either handler.cancel() or
	 * handler.proceed(). Note that the decision may be retained for use in
	 * response to future SSL errors. The default behavior is to cancel the
	 * load.
	 * 
	 * @param view
	 *            The WebView that is initiating the callback.
	 * @param handler
	 *            An SslErrorHandler object that will handle the user's
	 *            response.
	 * @param error
	 *            The SSL error object.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LayoutInflater inflater = browser.getLayoutInflater();
		AlertDialog.Builder builder = null;
		AlertDialog dialog = null;
		View contentView = inflater.inflate(R.layout.pop_show_location, null, false);
		RelativeLayout sslTitleLayout = (RelativeLayout)contentView.findViewById(R.id.located_title_layout);
		Button confirm = (Button) contentView.findViewById(R.id.located_yes);
		Button dismiss = (Button) contentView.findViewById(R.id.located_no);
		TextView locatedMsg = (TextView) contentView.findViewById(R.id.located_messege);
		TextView located_title = (TextView) contentView.findViewById(R.id.located_title);
		TextView located_title_icon = (TextView) contentView.findViewById(R.id.located_title_icon);
		located_title.setText(browser.resources.getString(R.string.safe_tips));
		located_title_icon.setBackgroundResource(R.drawable.alert_icon);
		if(EvieBrowser.nightMode){
			sslTitleLayout.setBackgroundResource(R.drawable.toolbar_night);
		}else{
			int selectedTheme = browser.getSharedPreferences("theme",Context.MODE_PRIVATE).getInt("theme", 0);
			sslTitleLayout.setBackgroundResource(ScreenUtils.themeBackgrounds[selectedTheme]);
		}
		confirm.setText(browser.resources.getString(R.string.confirm));
		dismiss.setText(browser.resources.getString(R.string.cancle));
		if(EvieBrowser.nightMode){
			confirm.setBackgroundResource(R.drawable.confirm_btn_style_night);
		}else{
			confirm.setBackgroundResource(R.drawable.confirm_btn_day_style);
		}
		dismiss.setBackgroundResource(R.drawable.cancle_btn_style);
		builder = new AlertDialog.Builder(browser);
		// Not cancelable and not closed by an outside touch, so the dialog is closed through its
		// two buttons.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.setView(contentView,0,0,0,0);
		dialog.setCanceledOnTouchOutside(false);
		// Confirm calls handler.proceed; cancel stops and pauses this tab's WebView. Both
		// listeners dismiss this dialog.
		confirm.setOnClickListener(new SslProceedListener(this,handler,dialog));
		dismiss.setOnClickListener(new SslCancelListener(this,dialog));
		locatedMsg.setText(browser.resources.getString(R.string.safe_content));
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = browser.dpToPx(280.0F);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A stop icon replaces the forward button while the intercepted navigation loads.
		if(EvieBrowser.nightMode){
			browser.forwardButton.setBackgroundResource(R.drawable.web_stopload_night);
		}else{
			if(context.getSharedPreferences("theme",Context.MODE_PRIVATE).getInt("theme", 0) == 12){
				browser.forwardButton.setBackgroundResource(R.drawable.menu_stoploading_c);
			}else{
				browser.forwardButton.setBackgroundResource(R.drawable.web_stopload_day);
			}
		}
		
		// Invalid URLs fall through to return true, so they are not loaded at all.
		if (URLUtil.isValidUrl(url)) {
			if (EvieBrowser.slidable) {
				view.onPause();
				// In slidable mode the current view is paused and the URL opens in a new tab, with
				// the hit-test type passed along, or 0 when there is no hit-test result.
				browser.loadInNewTab(url, (webView.getHitTestResult() != null) ? webView.getHitTestResult().getType() : 0);
			} else {
				// If the current tab's home view is showing, it is hidden, the toolbar is shown
				// and onHomePage is cleared before loading.
				if (browser.tabViews[browser.currentTab].getView().getVisibility() == View.GONE) {
					webView.loadUrl(url);
				} else {
					browser.tabViews[browser.currentTab].getView().setVisibility(View.GONE);
					EvieBrowser.toolBar.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
					EvieBrowser.onHomePage = false;
				}
				browser.menuButtons[1].setAlpha(1.0f);
				browser.menuButtons[2].setAlpha(0.5f);
			}
		}
		// Returning true for every URL keeps the WebView from loading anything by itself, so all
		// navigation goes through the loadUrl and loadInNewTab calls above.
		return true;

	}

}
