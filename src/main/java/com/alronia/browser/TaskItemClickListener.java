/*
 * Tap handler for task rows. Outside selection mode a tap pauses a running task or resumes a
 * paused one. A resume happens at once when updateNetworkState returns false; otherwise the user
 * is asked through the locate dialog, with position -1. Inside selection mode a tap toggles the
 * row's checkbox and the selected count.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.alronia.browser.download.DownloadTask;

/**
 * 单击任务项：批量操作选中 或 暂停/继续切换
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadManager manager;

    TaskItemClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // isTaskSelectMode is the task batch-select flag. Outside it a tap toggles pause and resume.
        if (!manager.isTaskSelectMode) {
            DownloadTask task = EvieBrowser.downloadTasks.get(position);
            if (task != null) {
                if (task.isCancelled()) {
                    if (!manager.networkChecker.updateNetworkState()) {
                        task.resume();
                        // The download runs on a new thread through TaskToggleRunnable, so the tap
                        // returns at once.
                        new Thread(new TaskToggleRunnable(this, task)).start();
                    } else {
                        manager.showLocateDialog(task, -1);
                    }
                } else {
                    task.cancel();
                }
                EvieBrowser.downloadAdapter.notifyDataSetChanged();
            }
        } else {
            CheckBox cb = view.findViewById(R.id.download_clear_check);
            if (cb.isChecked()) {
                cb.setChecked(false);
                // The count never goes below zero.
                manager.checkedCount = (manager.checkedCount == 0) ? 0 : manager.checkedCount - 1;
            } else {
                cb.setChecked(true);
                manager.checkedCount = manager.checkedCount + 1;
            }
            manager.checkCountText.setText("已选" + manager.checkedCount + "项");
        }
    }
}
