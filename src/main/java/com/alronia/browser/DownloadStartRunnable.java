package com.alronia.browser;

import android.os.Message;

import com.alronia.browser.download.DownloadTask;

import java.io.File;
import java.util.HashMap;

/** 从 viewRecords 启动新任务的后台线程 */
class DownloadStartRunnable implements Runnable {
    final DownLoadManager manager;
    private final int position;
    /** The record read at position and its new task; 101 moves this record, wherever it stands. */
    HashMap<String, String> record;
    DownloadTask task;

    DownloadStartRunnable(DownLoadManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            // Runs off the UI thread. The record is read here; the UI thread moves it (message 101).
            record = (HashMap<String, String>) EvieBrowser.viewRecords.get(position);
            task = new DownloadTask(manager.getApplicationContext(),
                    record.get("url"),
                    new File(record.get("filepath")),
                    2, manager.userAgent);
            manager.downloadDatabase.open();
            // The old database row for this URL is dropped before the task is listed.
            manager.downloadDatabase.deleteSaveTask(record.get("url"));
            manager.downloadDatabase.close();
            Message msg = new Message();
            // 101 asks the UI handler to move the record into the task list, then refresh both
            // lists and both count labels.
            msg.what = 101;
            msg.obj = this;
            manager.messageHandler.sendMessage(msg);
            task.download(new DownloadSpeedListener(manager, task));
        } catch (Exception e) {
            // A listed task stops as paused, and 104 tells the user the download failed.
            if (task != null) task.cancel();
            manager.messageHandler.sendEmptyMessage(104);
        }
    }
}
