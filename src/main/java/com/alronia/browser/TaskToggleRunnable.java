package com.alronia.browser;

import com.alronia.browser.download.DownloadTask;

/**
 * Background runner for a task resumed from the task list. A failure is reported.
 */
class TaskToggleRunnable implements Runnable {
    final TaskItemClickListener parent;
    private final DownloadTask task;

    TaskToggleRunnable(TaskItemClickListener parent, DownloadTask task) {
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
