/*
 * Shows or hides the task list on each tap of its header, switching the header's right-hand arrow
 * to code_close when the list opens and code_open when it closes.
 */
package com.alronia.browser;

import android.view.View;

/** 展开/收起正在下载任务 */
class ToggleTaskListener implements View.OnClickListener {
    final DownLoadManager manager;

    ToggleTaskListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; an INVISIBLE list would be treated as shown and set to GONE.
        if (manager.taskList.getVisibility() == View.GONE) {
            manager.taskList.setVisibility(View.VISIBLE);
            manager.taskButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
        } else {
            manager.taskList.setVisibility(View.GONE);
            manager.taskButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
        }
    }
}
