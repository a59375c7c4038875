/*
 * Receives WebView download requests and picks how to start each one from the active network. On
 * Wi-Fi it downloads at once. On any other connected network it builds a themed confirm dialog
 * whose buttons are DownloadConfirmListener, which downloads the captured URL, and
 * DownloadCancelListener. With no active network it shows a toast. Only the URL is used; the user
 * agent, disposition, MIME type and length are not read.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.theme.ScreenUtils;

class DownloadStartListener implements android.webkit.DownloadListener {
	DownloadStartListener(EvieBrowser evieBrowser) {
		browser = evieBrowser;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		ConnectivityManager conmanager;
		NetworkInfo activenetinfo;

		conmanager = (ConnectivityManager) browser
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which sends control to the
		// toast branch.
		activenetinfo = conmanager.getActiveNetworkInfo();
		// On Wi-Fi the download starts with no prompt.
		if (activenetinfo != null && activenetinfo.getType() == ConnectivityManager.TYPE_WIFI) {
			// 用wifi下载
			browser.downloadFile(url);
		} else if (activenetinfo != null) {
			// The builder only creates the dialog; the inflated view is attached later through
			// setView.
			AlertDialog.Builder builder = new AlertDialog.Builder(browser); // 确认是否下载
			View view = browser.getLayoutInflater().inflate(
					R.layout.pop_show_location, null, false);

			RelativeLayout titlebackgd = (RelativeLayout) view
					.findViewById(R.id.located_title_layout);
			Button yesbtn = (Button) view.findViewById(R.id.located_yes);
			Button nobtn = (Button) view.findViewById(R.id.located_no);
			TextView titleicon = (TextView) view
					.findViewById(R.id.located_title_icon);
			TextView tiptext = (TextView) view
					.findViewById(R.id.located_messege);
			TextView titletext = (TextView) view
					.findViewById(R.id.located_title);

			// Night mode uses a fixed toolbar background. Otherwise the stored theme index
			// (default 0) selects an entry of ScreenUtils.themeBackgrounds.
			if (EvieBrowser.nightMode) {
				titlebackgd.setBackgroundResource(R.drawable.toolbar_night);
			} else {
				SharedPreferences sps = browser.getSharedPreferences("theme",
						Context.MODE_PRIVATE);
				titlebackgd
						.setBackgroundResource(ScreenUtils.themeBackgrounds[sps
								.getInt("theme", 0)]);
			}
			titleicon.setBackgroundResource(R.drawable.alert_icon);
			titletext.setText(browser.resources
					.getString(R.string.download_tips));
			yesbtn.setText(browser.resources.getString(R.string.confirm));
			nobtn.setText(browser.resources.getString(R.string.cancle));
			if (EvieBrowser.nightMode) {
				yesbtn.setBackgroundResource(R.drawable.confirm_btn_style_night);
			} else {
				yesbtn.setBackgroundResource(R.drawable.confirm_btn_day_style);
			}
			nobtn.setBackgroundResource(R.drawable.cancle_btn_style);
			tiptext.setText(browser.resources
					.getString(R.string.download_message));

			// Both buttons reach the dialog through browser.alertDialog, so that field must hold
			// this dialog until a button is clicked.
			yesbtn.setOnClickListener(new DownloadConfirmListener(this, url));
			nobtn.setOnClickListener(new DownloadCancelListener(this));
			// alertDialog is a shared field; other dialogs assigned to it replace this
			// reference.
			browser.alertDialog = builder.create();
			// The four zero spacings place the inflated layout with no padding around it.
			browser.alertDialog.setView(view, 0, 0, 0, 0);
			browser.alertDialog.show();
			// The size and position are applied after show(): centred, and
			// the width is 260 dp converted to pixels.
			WindowManager.LayoutParams localLayoutParams = browser.alertDialog
					.getWindow().getAttributes();
			localLayoutParams.width = browser.dpToPx(260.0F);
			localLayoutParams.gravity = Gravity.CENTER;
			browser.alertDialog.getWindow().setAttributes(localLayoutParams);
		} else {
			browser.toaster.showToast(browser.resources
					.getString(R.string.network_unreachable));
		}
		return;
	}

	final EvieBrowser browser;
}
