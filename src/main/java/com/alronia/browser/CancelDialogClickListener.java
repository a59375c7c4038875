/*
 * Closes the clear-options dialog opened by ClearDialogClickListener, reaching it through that
 * listener's manager; nothing else changes.
 */
package com.alronia.browser;

import android.view.View;

/** 取消按钮 → 关闭确认弹窗 */
class CancelDialogClickListener implements View.OnClickListener {
    final ClearDialogClickListener parent;

    CancelDialogClickListener(ClearDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.manager.confirmDialog.dismiss();
    }
}
