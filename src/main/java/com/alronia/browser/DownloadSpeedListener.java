/*
 * Turns progress callbacks for one download into a speed stored on the task, and notifies the
 * download manager's handler. It sends 102 on every update and also 100 once progress equals the
 * task's total size. Timing starts at construction, and the starting count is the task's
 * downloaded amount at that moment.
 */
package com.alronia.browser;

import com.alronia.browser.download.ProgressListener;
import com.alronia.browser.download.DownloadTask;

class DownloadSpeedListener implements ProgressListener {

    public DownloadSpeedListener(DownLoadManager manager,DownloadTask downloadtask) {
        this.manager = manager;
        currentTime = 0L;
        lastTime = System.currentTimeMillis();
        lastProgress = downloadtask.getDownloaded();
        task = downloadtask;
    }

    @Override
    public void onProgress(int progress) {
        currentTime = System.currentTimeMillis();
        // Multiplied before the division, so 500 more over 900 ms gives 555 per second.
        int elapsed = (int) (currentTime - lastTime);
        // If two callbacks arrive in the same millisecond, the previous speed is kept rather than
        // dividing by zero.
        if (elapsed > 0)
            task.setSpeed((int) ((progress - lastProgress) * 1000L / elapsed));
        lastTime = currentTime;
        lastProgress = progress;
        manager.messageHandler.sendEmptyMessage(102);
        if (progress == task.getTotalSize())
            manager.messageHandler.sendEmptyMessage(100);
    }

    private DownloadTask task;
    private long currentTime;
    private long lastTime;
    private int lastProgress;
    final DownLoadManager manager;
}
