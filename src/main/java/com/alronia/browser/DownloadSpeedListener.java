package com.alronia.browser;

import com.alronia.browser.download.ProgressListener;
import com.alronia.browser.download.DownloadTask;

/**
 * Turns each progress callback into a speed on the task. It also notifies the manager's handler:
 * 102 on every update, and 100 once progress reaches the total.
 */
class DownloadSpeedListener implements ProgressListener {

    public DownloadSpeedListener(DownLoadManager manager,DownloadTask downloadtask) {
        this.manager = manager;
        currentTime = 0L;
        lastTime = 0L;
        lastProgress = 0;
        task = downloadtask;
    }

    @Override
    public void onProgress(int i) {
        currentTime = System.currentTimeMillis();
        // The division runs before the multiply, so remainders are dropped. For example, 5000 over
        // 2000 ms gives 2 * 1000 = 2000 per second.
        int j = (int) (currentTime - lastTime);
        task.setSpeed(((i - lastProgress) / j) * 1000);
        lastTime = currentTime;
        lastProgress = i;
        manager.messageHandler.sendEmptyMessage(102);
        if (i == task.getTotalSize())
            manager.messageHandler.sendEmptyMessage(100);
    }

    private DownloadTask task;
    private long currentTime;
    private long lastTime;
    private int lastProgress;
    final DownLoadManager manager;
}
