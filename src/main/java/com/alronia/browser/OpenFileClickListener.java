/*
 * Popup menu action that closes the popup and asks the system to view the directory path of the
 * record at the stored position, with a wildcard MIME type.
 */
package com.alronia.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 打开下载文件所在目录 */
class OpenFileClickListener implements View.OnClickListener {
    final DownloadHistoryLongClickListener parent;
    private final int position;

    OpenFileClickListener(DownloadHistoryLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        parent.manager.locationPopup.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The position was captured when the popup was built, so it must still index viewRecords
        // at tap time.
        intent.setDataAndType(Uri.parse(
                EvieBrowser.viewRecords.get(position).get("filepath")), "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.manager.startActivity(intent);
    }
}
