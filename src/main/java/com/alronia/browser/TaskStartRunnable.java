package com.alronia.browser;

import com.alronia.browser.download.DownloadTask;

/**
 * Background runner that continues a resumed task. A failure is reported.
 */
class TaskStartRunnable implements Runnable {
    final TaskActionClickListener parent;
    private final DownloadTask task;

    TaskStartRunnable(TaskActionClickListener parent, DownloadTask task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.download(new DownloadSpeedListener(parent.manager, task));
        } catch (Exception e) {
            // The task stops as paused and 104 tells the user the download failed.
            task.cancel();
            parent.manager.messageHandler.sendEmptyMessage(104);
        }
    }
}
