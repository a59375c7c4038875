package com.alronia.browser;

import android.os.Message;

import com.alronia.browser.download.DownloadTask;

import java.io.File;
import java.util.HashMap;

/** 从 viewRecords 启动新任务的后台线程 */
class DownloadStartRunnable implements Runnable {
    final DownLoadManager manager;
    private final int position;

    DownloadStartRunnable(DownLoadManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            // Runs off the UI thread. The record is read here before it is removed below.
            HashMap<String, String> record = (HashMap<String, String>) EvieBrowser.viewRecords.get(position);
            DownloadTask task = new DownloadTask(manager.getApplicationContext(),
                    record.get("url"),
                    new File(record.get("filepath")),
                    2, manager.userAgent);
            manager.downloadDatabase.open();
            // The old database row for this URL is dropped before the task is listed.
            manager.downloadDatabase.deleteSaveTask(record.get("url"));
            manager.downloadDatabase.close();
            EvieBrowser.viewRecords.remove(position);
            EvieBrowser.downloadTasks.add(task);
            Message msg = new Message();
            // 101 asks the UI handler to refresh both lists and both count labels.
            msg.what = 101;
            manager.messageHandler.sendMessage(msg);
            // Any exception from setup or download is swallowed and the thread ends.
            task.download(new DownloadSpeedListener(manager, task));
        } catch (Exception e) {
            // ignore
        }
    }
}
