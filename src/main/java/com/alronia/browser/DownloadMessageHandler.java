/*
 * Handles the message codes that worker threads post to manager.messageHandler. It applies their
 * effects to the shared EvieBrowser lists and adapters, to downloadDatabase and to the two count
 * labels. Code 100 moves finished tasks to history, 101 moves a restarted record into the task
 * list, 102 redraws the task list, 103 finishes a full clear after the files are deleted, and 104
 * reports a failed download. Any other code is ignored.
 */
package com.alronia.browser;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 下载消息处理器
 * 处理后台线程发来的 UI 更新消息
 *
 * 消息类型：
 *   100 - 检查任务进度，已完成的任务转入下载历史
 *   101 - 刷新列表及计数
 *   102 - 刷新任务列表
 *   103 - 文件删除完成，清空任务和历史
 *   104 - 下载失败，提示用户
 */
class DownloadMessageHandler implements Handler.Callback {
    final DownLoadManager manager;

    DownloadMessageHandler(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // False is returned for every code, so the owning Handler still gets to run its own
        // handleMessage afterwards.
        switch (msg.what) {
            case 100:
                // A task counts as finished when its downloaded count equals its total size; for
                // example, 5000 of 5000 moves to history and 4999 of 5000 stays.
                for (int i = 0; i < EvieBrowser.downloadTasks.size(); i++) {
                    if (EvieBrowser.downloadTasks.get(i).getDownloaded()
                            == EvieBrowser.downloadTasks.get(i).getTotalSize()) {
                        manager.messageHelper.showToast(
                                EvieBrowser.downloadTasks.get(i).getFileName()
                                        + manager.getResources().getString(R.string.download_success));
                        // The history entry uses the keys that other code reads: filename, url,
                        // filepath, filesize and progress, the last two as decimal strings;
                        // HistoryItemClickListener treats progress equal to filesize as done.
                        HashMap<String, String> item = new HashMap<>();
                        item.put("filename", EvieBrowser.downloadTasks.get(i).getFileName());
                        item.put("url", EvieBrowser.downloadTasks.get(i).getUrlText());
                        item.put("filepath", EvieBrowser.downloadTasks.get(i).getSavePath());
                        item.put("filesize", EvieBrowser.downloadTasks.get(i).getTotalSize() + "");
                        item.put("progress", EvieBrowser.downloadTasks.get(i).getDownloaded() + "");
                        // The same values are also inserted into downloadDatabase, which is opened
                        // and closed around that single insert.
                        manager.downloadDatabase.open();
                        manager.downloadDatabase.insertSaveTask(
                                EvieBrowser.downloadTasks.get(i).getFileName(),
                                EvieBrowser.downloadTasks.get(i).getSavePath(),
                                EvieBrowser.downloadTasks.get(i).getUrlText(),
                                EvieBrowser.downloadTasks.get(i).getTotalSize() + "",
                                EvieBrowser.downloadTasks.get(i).getDownloaded() + "");
                        manager.downloadDatabase.close();
                        EvieBrowser.viewRecords.add(item);
                        EvieBrowser.downloadTasks.remove(i);
                        // Stepping i back after remove(i) makes the next pass read the task that
                        // slid into slot i; for example, with three tasks and index 0 finished, i
                        // becomes -1, then 0, which is now the former index 1.
                        --i;
                        EvieBrowser.recordAdapter.notifyDataSetChanged();
                        EvieBrowser.downloadAdapter.notifyDataSetChanged();
                        manager.taskButton.setText(
                                manager.getResources().getString(R.string.download_task)
                                        + " " + EvieBrowser.downloadTasks.size());
                        manager.historyButton.setText(
                                manager.getResources().getString(R.string.download_history)
                                        + " " + EvieBrowser.viewRecords.size());
                    }
                }
                break;
            case 101:
                // A task was started from history: its record moves into the task list, then both
                // adapters and both count labels refresh.
                DownloadStartRunnable start = (DownloadStartRunnable) msg.obj;
                EvieBrowser.viewRecords.remove(start.record);
                EvieBrowser.downloadTasks.add(start.task);
                EvieBrowser.recordAdapter.notifyDataSetChanged();
                EvieBrowser.downloadAdapter.notifyDataSetChanged();
                manager.taskButton.setText(
                        manager.getResources().getString(R.string.download_task)
                                + " " + EvieBrowser.downloadTasks.size());
                manager.historyButton.setText(
                        manager.getResources().getString(R.string.download_history)
                                + " " + EvieBrowser.viewRecords.size());
                break;
            // Code 102 only redraws the task rows; no list or label changes.
            case 102:
                EvieBrowser.downloadAdapter.notifyDataSetChanged();
                break;
            case 103:
                // DeleteFilesRunnable has already deleted the files; this step clears both lists,
                // the adapters and the saved records, like ClearAllConfirmListener, and adds a
                // done toast.
                EvieBrowser.downloadTasks.clear();
                EvieBrowser.viewRecords.clear();
                EvieBrowser.downloadAdapter.notifyDataSetChanged();
                EvieBrowser.recordAdapter.notifyDataSetChanged();
                manager.downloadDatabase.open();
                manager.downloadDatabase.clearSaveTasks();
                manager.downloadDatabase.close();
                manager.messageHelper.showToast(manager.getResources().getString(R.string.download_clear_done));
                manager.taskButton.setText(
                        manager.getResources().getString(R.string.download_task)
                                + " " + EvieBrowser.downloadTasks.size());
                manager.historyButton.setText(
                        manager.getResources().getString(R.string.download_history)
                                + " " + EvieBrowser.viewRecords.size());
                break;
            case 104:
                // A download failed; its task, if listed, is shown paused.
                EvieBrowser.downloadAdapter.notifyDataSetChanged();
                manager.messageHelper.showToast(manager.getResources().getString(R.string.connect_failed));
                break;
        }
        return false;
    }
}
