package com.alronia.browser;

import android.view.View;

/** 重新下载该历史项 */
class RedownloadClickListener implements View.OnClickListener {
    final DownloadHistoryLongClickListener parent;
    private final int position;

    RedownloadClickListener(DownloadHistoryLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        parent.manager.locationPopup.dismiss();
        // The popup is dismissed before startTask, and its dismiss listener resets isPopupShowing.
        parent.manager.startTask(position);
    }
}
