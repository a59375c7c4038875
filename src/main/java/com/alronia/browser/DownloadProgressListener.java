/*
 * Turns download progress callbacks into a speed for one task and posts UI handler messages: one
 * on every update and another when progress reaches the target.
 */
package com.alronia.browser;

import com.alronia.browser.download.DownloadTask;
import com.alronia.browser.download.ProgressListener;

class DownloadProgressListener implements ProgressListener {

    private long currentTime;

    private long lastTime;

    private int lastProgress;

    private DownloadTask task;

    private int target;

    final EvieBrowser browser;

    public DownloadProgressListener(EvieBrowser evieBrowser,DownloadTask task, int target) {
        this.browser = evieBrowser;
        this.currentTime = 0;
        this.lastTime = System.currentTimeMillis();
        // Starting from the task's downloaded count means the first speed sample covers only
        // progress made since this listener was created.
        this.lastProgress = task.getDownloaded();
        this.task = task;
        this.target = target;
    }

    @Override
    public void onProgress(int progress) {

        // Speed is progress units per second. For example, 500 units in 250 ms gives 500 * 1000 /
        // 250 = 2000.
        currentTime = System.currentTimeMillis();

        /* 先设定速度 */
        int elapsed = (int) (currentTime - lastTime);
        // Two callbacks in the same millisecond give elapsed 0; skipping them avoids dividing by
        // zero and keeps the previous speed.
        if (elapsed > 0) {
            task.setSpeed((int) ((progress - lastProgress) * 1000L / elapsed));
        }

        lastTime = currentTime;
        lastProgress = progress;

        /* 将进度信息传递给handler */
        browser.uiHandler.sendEmptyMessage(102);

        /* 判断是否下载完毕 */
        if(progress == target) {
            // Only exact equality sends message 100, so a progress value that jumps past target
            // does not send it.
            browser.uiHandler.sendEmptyMessage(100);
        }
    }

}
