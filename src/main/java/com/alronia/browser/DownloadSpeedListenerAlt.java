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
        lastTime = System.currentTimeMillis();
        lastProgress = downloadtask.getDownloaded();
        task = downloadtask;
    }

    @Override
    public void onProgress(int i) {
        currentTime = System.currentTimeMillis();
        // Multiplied before the division, so 500 more over 900 ms gives 555 per second.
        int j = (int) (currentTime - lastTime);
        if (j > 0)
            task.setSpeed((int) ((i - lastProgress) * 1000L / j));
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
