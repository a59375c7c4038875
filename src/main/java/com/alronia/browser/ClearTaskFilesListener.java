/*
 * Handles the clear-records-and-files choice by closing the dialog, hiding both lists and starting
 * DeleteFilesRunnable on a new thread, which posts message 103 to finish clearing.
 */
package com.alronia.browser;

import android.view.View;

/** 清空任务并删除文件 */
class ClearTaskFilesListener implements View.OnClickListener {
    final ClearDialogClickListener parent;

    ClearTaskFilesListener(ClearDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.manager.confirmDialog.dismiss();
        parent.manager.taskList.setVisibility(View.GONE);
        parent.manager.historyList.setVisibility(View.GONE);
        new Thread(new DeleteFilesRunnable(this)).start();
    }
}
