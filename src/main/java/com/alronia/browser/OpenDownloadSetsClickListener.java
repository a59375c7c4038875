/*
 * Opens the DownloadSets activity from the manager screen with an explicit intent; the manager is
 * not finished.
 */
package com.alronia.browser;

import android.content.Intent;
import android.view.View;

/** 打开下载设置页面 */
class OpenDownloadSetsClickListener implements View.OnClickListener {
    final DownLoadManager manager;

    OpenDownloadSetsClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(manager, DownloadSets.class);
        manager.startActivity(intent);
    }
}
