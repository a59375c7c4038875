/*
 * A long press on a task row turns on task selection mode: the checkbox in each task row now on
 * screen is shown, taskClearLayout is shown, clearLayout is hidden, and returning true consumes
 * the press.
 */
package com.alronia.browser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/** 长按任务项 → 进入批量删除模式 */
class ClearModeLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownLoadManager manager;

    ClearModeLongClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Further long presses while already in the mode change nothing but are still consumed.
        if (!manager.isTaskSelectMode) {
            manager.isTaskSelectMode = true;
            for (int i = 0; i < manager.taskList.getChildCount(); i++) {
                CheckBox cb = manager.taskList.getChildAt(i).findViewById(R.id.download_clear_check);
                cb.setVisibility(View.VISIBLE);
            }
            manager.taskClearLayout.setVisibility(View.VISIBLE);
            manager.clearLayout.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
