/*
 * Closes the download popup and appends the task to the static shared download list. When onlyAdd
 * is false, it also starts the task's download thread with the task's total size.
 */
package com.alronia.browser;

import android.view.View;

import com.alronia.browser.download.DownloadTask;

class DownloadAddClickListener implements View.OnClickListener {
	DownloadAddClickListener(EvieBrowser evieBrowser, boolean flag,
			DownloadTask downloadtask) {
		browser = evieBrowser;
		onlyAdd = flag;
		task = downloadtask;
	}

	@Override
	public void onClick(View v) {
		browser.downloadPopup.dismiss();
		if (onlyAdd)
			EvieBrowser.downloadTasks.add(task);
		else {
			EvieBrowser.downloadTasks.add(task);
			browser.startDownloadThread(task, task.getTotalSize());

		}
	}

	final EvieBrowser browser;
	private final boolean onlyAdd;
	private final DownloadTask task;
}
