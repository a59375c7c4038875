/*
 * Tap handler for history rows. Taps are ignored while the long-press popup is showing. In history
 * selection mode a tap toggles the row's checkbox and the selected count. Otherwise a finished
 * record's file is opened, and an unfinished one is restarted either directly or through a dialog,
 * depending on the network check.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.io.File;
import java.util.HashMap;

/**
 * 单击历史项：打开已完成的文件、重新开始下载，或在选择模式下勾选/取消勾选
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadManager manager;

    HistoryItemClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (manager.isPopupShowing || manager.isHistoryMode) {
            if (manager.isHistoryMode && !manager.isPopupShowing) {
                // 历史清除模式，点击勾选/取消
                CheckBox cb = view.findViewById(R.id.download_history_check);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                    // The count never goes below zero.
                    manager.historyCheckedCount = (manager.historyCheckedCount == 0) ? 0 : manager.historyCheckedCount - 1;
                } else {
                    cb.setChecked(true);
                    manager.historyCheckedCount = manager.historyCheckedCount + 1;
                }
                manager.checkCountText.setText("已选" + manager.historyCheckedCount + "项");
            }
        } else {
            HashMap<String, String> item = (HashMap<String, String>) EvieBrowser.viewRecords.get(position);
            if (item != null) {
                // Progress and filesize are compared as strings, so a record is done only when
                // both match exactly, for example "2048" and "2048".
                boolean done = item.get("progress").equals(item.get("filesize"));
                if (done) {
                    manager.fileOpener.openFile(
                            new File(item.get("filepath") + "/" + item.get("filename")));
                } else if (!manager.networkChecker.updateNetworkState()) {
                    manager.startTask(position);
                } else {
                    manager.showLocateDialog(null, position);
                }
            }
        }
    }
}
