/*
 * Deletes the rows checked in whichever batch-select mode is on, then leaves that mode. In task
 * mode each checked task is cancelled if still running, its file is removed from disk and it
 * leaves downloadTasks. In history mode each checked record's saved entry is deleted from
 * downloadDatabase by URL and the record leaves viewRecords. Both branches show clearLayout, hide
 * taskClearLayout, reset their checked counter and update their section's count label.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.CheckBox;

import java.io.File;

/** 删除已选中的任务（取消下载并删除文件）或已选中的历史记录 */
class DeleteSelectedClickListener implements View.OnClickListener {
    final DownLoadManager manager;

    DeleteSelectedClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // isTaskSelectMode marks task batch mode and isHistoryMode marks history batch mode. Task mode is
        // checked first.
        if (manager.isTaskSelectMode) {
            // Walking from the last index down means removing entry i does not shift the indexes
            // still to visit; a row scrolled off screen has no child view and counts as unchecked.
            for (int i = EvieBrowser.downloadTasks.size() - 1; i >= 0; i--) {
                // Only rows on screen have a view; position i is child i less the first visible one.
                View childView = manager.taskList.getChildAt(i - manager.taskList.getFirstVisiblePosition());
                boolean isChecked = childView != null && ((CheckBox) childView.findViewById(R.id.download_clear_check)).isChecked();
                if (isChecked) {
                    // Both branches delete the file and remove the task; only a running task is
                    // cancelled first.
                    if (EvieBrowser.downloadTasks.get(i).isCancelled()) {
                        File f = new File(EvieBrowser.downloadTasks.get(i).getSavePath()
                                + "/" + EvieBrowser.downloadTasks.get(i).getFileName());
                        if (f.exists()) f.delete();
                        EvieBrowser.downloadTasks.remove(i);
                    } else {
                        EvieBrowser.downloadTasks.get(i).cancel();
                        File f = new File(EvieBrowser.downloadTasks.get(i).getSavePath()
                                + "/" + EvieBrowser.downloadTasks.get(i).getFileName());
                        if (f.exists()) f.delete();
                        EvieBrowser.downloadTasks.remove(i);
                    }
                    EvieBrowser.downloadAdapter.notifyDataSetChanged();
                }
            }
            // Checkbox visibility is reset only on rows that have views right now.
            for (int i = 0; i < manager.taskList.getChildCount(); i++) {
                CheckBox cb = manager.taskList.getChildAt(i).findViewById(R.id.download_clear_check);
                cb.setVisibility(View.GONE);
            }
            EvieBrowser.downloadAdapter.notifyDataSetChanged();
            manager.clearLayout.setVisibility(View.VISIBLE);
            manager.taskClearLayout.setVisibility(View.GONE);
            // With the flag cleared, taps on task rows go back to pausing and resuming.
            manager.isTaskSelectMode = false;
            manager.checkedCount = 0;
            manager.checkCountText.setText(manager.getResources().getString(R.string.download_not_select));
            manager.taskButton.setText(
                    manager.getResources().getString(R.string.download_task)
                            + " " + EvieBrowser.downloadTasks.size());
        } else if (manager.isHistoryMode) {
            // History rows are checked the same way, from the end, and off-screen rows count as
            // unchecked.
            for (int i = EvieBrowser.viewRecords.size() - 1; i >= 0; i--) {
                View childView = manager.historyList.getChildAt(i - manager.historyList.getFirstVisiblePosition());
                if (childView != null && ((CheckBox) childView.findViewById(R.id.download_history_check)).isChecked()) {
                    // The database is opened and closed around each single deletion.
                    manager.downloadDatabase.open();
                    manager.downloadDatabase.deleteSaveTask(EvieBrowser.viewRecords.get(i).get("url"));
                    manager.downloadDatabase.close();
                    EvieBrowser.viewRecords.remove(i);
                }
            }
            EvieBrowser.recordAdapter.notifyDataSetChanged();
            manager.historyButton.setText(
                    manager.getResources().getString(R.string.download_history)
                            + " " + EvieBrowser.viewRecords.size());
            manager.clearLayout.setVisibility(View.VISIBLE);
            manager.taskClearLayout.setVisibility(View.GONE);
            manager.historyCheckedCount = 0;
            manager.isHistoryMode = false;
            manager.checkCountText.setText(manager.getResources().getString(R.string.download_not_select));
        }
    }
}
