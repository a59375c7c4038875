package com.alronia.browser;

import android.view.View;

class DownloadConfirmListener implements View.OnClickListener {
	DownloadConfirmListener(DownloadStartListener downloadStartListener,
			String s) {
		dsl = downloadStartListener;
		url = s;
	}

	@Override
	public void onClick(View v) {
		// Dismisses through browser.alertDialog, then starts downloading the URL captured when
		// the prompt was built.
		dsl.browser.alertDialog.dismiss();
		dsl.browser.downloadFile(url);
	}

	final DownloadStartListener dsl;
	private final String url;
}
