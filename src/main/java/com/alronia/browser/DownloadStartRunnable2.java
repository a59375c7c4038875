package com.alronia.browser;

import com.alronia.browser.download.DownloadTask;

class DownloadStartRunnable2 implements Runnable {

    DownloadStartRunnable2(EvieBrowser evieBrowser, DownloadTask downloadtask, int i) {
        browser = evieBrowser;
        task = downloadtask;
        position = i;
    }

    @Override
    public void run() {
        // Runs the download on whichever thread executes this runnable. On an exception the task
        // stops as paused and 104 tells the user.
        try {
            task.download(new DownloadProgressListener(browser,
                    task,position));
        } catch (Exception exception) {
            task.cancel();
            browser.uiHandler.sendEmptyMessage(104);
        }
    }

    private final DownloadTask task;
    private final int position;
    final EvieBrowser browser;
}
