/*
 * Closes the download manager screen by calling finish on the manager when the view is tapped.
 */
package com.alronia.browser;

import android.view.View;

/** 关闭下载管理页面 */
class FinishClickListener implements View.OnClickListener {
    final DownLoadManager manager;

    FinishClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.finish();
    }
}
