/*
 * Runs off the UI thread and deletes the file of each history record and each task, each path
 * built as directory plus slash plus file name. The lists and database are left alone here;
 * message 103 hands that clearing to the UI handler once deletion ends.
 */
package com.alronia.browser;

import android.os.Message;

import java.io.File;

/** 后台线程：遍历删除所有本地文件 */
class DeleteFilesRunnable implements Runnable {
    final ClearTaskFilesListener parent;

    DeleteFilesRunnable(ClearTaskFilesListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Each size is read once before its loop, and a file missing on disk is skipped.
        int historyCount = EvieBrowser.viewRecords.size();
        for (int i = 0; i < historyCount; i++) {
            File f = new File(EvieBrowser.viewRecords.get(i).get("filepath")
                    + "/" + EvieBrowser.viewRecords.get(i).get("filename"));
            if (f.exists()) f.delete();
        }
        int taskCount = EvieBrowser.downloadTasks.size();
        for (int i = 0; i < taskCount; i++) {
            File f = new File(EvieBrowser.downloadTasks.get(i).getSavePath()
                    + "/" + EvieBrowser.downloadTasks.get(i).getFileName());
            if (f.exists()) f.delete();
        }
        Message msg = new Message();
        msg.what = 103;
        parent.parent.manager.messageHandler.sendMessage(msg);
    }
}
