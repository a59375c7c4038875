/*
 * Wraps one DownloadTask so a thread can run it, passing the browser, the task and the total size
 * on to a DownloadProgressListener.
 */
package com.alronia.browser;

import com.alronia.browser.download.DownloadTask;

class BrowserDownloadRunnable implements Runnable {

    BrowserDownloadRunnable(EvieBrowser evieBrowser, DownloadTask downloadtask, int totalSize) {
        browser = evieBrowser;
        task = downloadtask;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        // Runs the download on whichever thread executes this runnable. On an exception the task
        // stops as paused and 104 tells the user.
        try {
            task.download(new DownloadProgressListener(browser,
                    task,totalSize));
        } catch (Exception exception) {
            task.cancel();
            // Posting to uiHandler hands the failure to that handler's thread instead of touching
            // views from this one.
            browser.uiHandler.sendEmptyMessage(104);
        }
    }

    private final DownloadTask task;
    private final int totalSize;
    final EvieBrowser browser;
}
