/*
 * Takes the download manager out of multi-select mode. The task list is checked first, then the
 * history list. Leaving either mode unchecks and hides the check boxes of the visible rows, shows
 * clearLayout again in place of taskClearLayout, zeroes the matching checked counter and resets
 * the selection label.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.CheckBox;

class DownloadSelectionCancelListener implements View.OnClickListener {
    
    DownloadSelectionCancelListener(DownLoadManager downLoadManager) {
        manager = downLoadManager;
    }

    @Override
    public void onClick(View v) {
        if (manager.isTaskSelectMode) {
            manager.clearLayout.setVisibility(View.VISIBLE);
            manager.taskClearLayout.setVisibility(View.GONE);
            // Only the rows on screen have views.
            for (int i = 0; i < manager.taskList.getChildCount(); i++) {
                CheckBox box = manager.taskList.getChildAt(i).findViewById(R.id.download_clear_check);
                box.setChecked(false);
                box.setVisibility(View.GONE);
            }
            manager.isTaskSelectMode = false;
            // The counter goes to zero to match the boxes just unchecked.
            manager.checkedCount = 0;
            manager.checkCountText.setText(manager.getResources().getString(R.string.download_not_select));
        } else if (manager.isHistoryMode) {
            for (int i = 0; i < manager.historyList.getChildCount(); i++) {
                CheckBox box = manager.historyList.getChildAt(i).findViewById(R.id.download_history_check);
                box.setChecked(false);
                box.setVisibility(View.GONE);
            }
            manager.clearLayout.setVisibility(View.VISIBLE);
            manager.taskClearLayout.setVisibility(View.GONE);
            // The history selection has its own counter, separate from checkedCount.
            manager.historyCheckedCount = 0;
            manager.isHistoryMode = false;
            manager.checkCountText.setText(manager.getResources().getString(R.string.download_not_select));
        }
    }

    final DownLoadManager manager;
}
