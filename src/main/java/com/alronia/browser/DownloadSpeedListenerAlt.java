package com.alronia.browser;

import com.alronia.browser.download.ProgressListener;
import com.alronia.browser.download.DownloadTask;

/**
 * Same speed calculation as DownloadSpeedListener: 102 is sent on every callback, and 100 only
 * when progress equals getTotalSize().
 */
class DownloadSpeedListenerAlt implements ProgressListener {

    public DownloadSpeedListenerAlt(DownLoadManager manager,DownloadTask downloadtask) {
        this.manager = manager;
        currentTime = 0L;
        lastTime = 0L;
        lastProgress = 0;
        task = downloadtask;
    }

    @Override
    public void onProgress(int i) {
        currentTime = System.currentTimeMillis();
        // Example: 3000 more over 1000 ms gives 3 * 1000 = 3000 per second. Integer division drops
        // any remainder.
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
