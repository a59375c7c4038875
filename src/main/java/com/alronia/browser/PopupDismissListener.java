/*
 * Clears manager.isPopupShowing when the long-press popup closes, so HistoryItemClickListener
 * handles history taps again.
 */
package com.alronia.browser;

import android.widget.PopupWindow;

/** 弹窗关闭后允许再次长按 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DownloadHistoryLongClickListener parent;

    PopupDismissListener(DownloadHistoryLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        parent.manager.isPopupShowing = false;
    }
}
