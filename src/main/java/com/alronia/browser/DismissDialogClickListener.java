/*
 * Closes manager.tipDialog when its cancel button is tapped; no task is started.
 */
package com.alronia.browser;

import android.view.View;

/** 取消按钮 → 关闭对话框 */
class DismissDialogClickListener implements View.OnClickListener {
    final DownLoadManager manager;

    DismissDialogClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.tipDialog.dismiss();
    }
}
