package com.alronia.browser;

import android.view.View;
import android.widget.CheckBox;

/**
 * Cancel button for multi-select in the download screen. It leaves task selection if that is
 * active, otherwise history selection.
 */
class DownloadSelectionCancelListener implements View.OnClickListener {
    
    DownloadSelectionCancelListener(DownLoadManager downLoadManager) {
        manager = downLoadManager;
    }

    @Override
    public void onClick(View v) {
        // Task selection is checked first, so if both flags are set, one click ends only task
        // selection.
        if (manager.isLoading) {
            manager.clearLayout.setVisibility(View.VISIBLE);
            manager.taskClearLayout.setVisibility(View.GONE);
            // Assumes taskList has one child row per entry in downloadTasks, in the same order.
            for (int i = 0; i < EvieBrowser.downloadTasks.size(); i++) {
                CheckBox box = (CheckBox) manager.taskList.getChildAt(i).findViewById(R.id.download_clear_check);
                box.setChecked(false);
                box.setVisibility(View.GONE);
            }
            manager.isLoading = false;
            // The counter and its label are reset together, so the next selection starts from
            // zero.
            manager.checkedCount = 0;
            manager.checkCountText.setText(manager.getResources().getString(R.string.download_not_select));
        } else if (manager.isHistoryMode) {
            // Assumes historyList has one child row per entry in viewRecords.
            for (int i = 0; i < EvieBrowser.viewRecords.size(); i++) {
                CheckBox box = (CheckBox) manager.historyList.getChildAt(i).findViewById(R.id.download_history_check);
                box.setChecked(false);
                box.setVisibility(View.GONE);
            }
            manager.clearLayout.setVisibility(View.VISIBLE);
            manager.taskClearLayout.setVisibility(View.GONE);
            manager.historyIndex = 0;
            manager.isHistoryMode = false;
            manager.checkCountText.setText(manager.getResources().getString(R.string.download_not_select));
        }
    }

    final DownLoadManager manager;
}
