/*
 * Empties both the download task list and the history list in memory and wipes the saved records
 * in downloadDatabase, leaving downloaded files on disk. It then refreshes both adapters and both
 * count labels. It runs when the first button of the clear dialog is tapped.
 */
package com.alronia.browser;

import android.view.View;

import com.alronia.browser.download.DownloadTask;

/** 清空数据库（保留本地文件） */
class ClearAllConfirmListener implements View.OnClickListener {
    final ClearDialogClickListener parent;

    ClearAllConfirmListener(ClearDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.manager.confirmDialog.dismiss();
        for (int i = 0; i < EvieBrowser.downloadTasks.size(); i++) {
            DownloadTask task = EvieBrowser.downloadTasks.get(i);
            // Only running tasks are cancelled; a null entry or an already paused task is skipped
            // before the list is emptied.
            if (task != null && !task.isCancelled()) {
                task.cancel();
            }
        }
        EvieBrowser.downloadTasks.clear();
        EvieBrowser.viewRecords.clear();
        EvieBrowser.downloadAdapter.notifyDataSetChanged();
        EvieBrowser.recordAdapter.notifyDataSetChanged();
        parent.manager.downloadDatabase.open();
        parent.manager.downloadDatabase.clearSaveTasks();
        parent.manager.downloadDatabase.close();
        parent.manager.taskButton.setText(
                parent.manager.getResources().getString(R.string.download_task)
                        + " " + EvieBrowser.downloadTasks.size());
        parent.manager.historyButton.setText(
                parent.manager.getResources().getString(R.string.download_history)
                        + " " + EvieBrowser.viewRecords.size());
    }
}
