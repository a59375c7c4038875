/*
 * Start button of the tip dialog. It dismisses the dialog, then acts on whichever target the
 * dialog was built for.
 */
package com.alronia.browser;

import android.view.View;

import com.alronia.browser.download.DownloadTask;

/** 对话框内「开始/继续」按钮点击 */
class TaskActionClickListener implements View.OnClickListener {
    final DownLoadManager manager;
    private final int position;
    private final DownloadTask task;

    TaskActionClickListener(DownLoadManager manager, int position, DownloadTask task) {
        this.manager = manager;
        this.position = position;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        manager.tipDialog.dismiss();
        // A negative position, such as the -1 from TaskItemClickListener, marks a paused task
        // passed in directly, which is resumed and downloaded on a new thread. Otherwise the
        // history record at position is restarted through startTask.
        if (position < 0) {
            task.resume();
            new Thread(new TaskStartRunnable(this, task)).start();
        } else {
            manager.startTask(position);
        }
    }
}
