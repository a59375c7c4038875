/*
 * Popup menu action that closes the long-press popup and turns on history selection mode. It shows
 * the checkboxes on the history rows now on screen and swaps clearLayout for taskClearLayout.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.CheckBox;

/** 管理按钮 → 进入批量选择模式 */
class EnterSelectModeListener implements View.OnClickListener {
    final DownloadHistoryLongClickListener parent;

    EnterSelectModeListener(DownloadHistoryLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.manager.locationPopup.dismiss();
        // If history mode is already on, only the popup is dismissed.
        if (!parent.manager.isHistoryMode) {
            parent.manager.isHistoryMode = true;
            for (int i = 0; i < parent.manager.historyList.getChildCount(); i++) {
                CheckBox cb = parent.manager.historyList.getChildAt(i).findViewById(R.id.download_history_check);
                cb.setVisibility(View.VISIBLE);
            }
            parent.manager.taskClearLayout.setVisibility(View.VISIBLE);
            parent.manager.clearLayout.setVisibility(View.INVISIBLE);
        }
    }
}
