/*
 * Builds and shows a small dialog near the bottom of the screen with three choices: clear records
 * only, clear records and files, or cancel. The layout's three buttons are stored in
 * manager.tabButtons, coloured for night mode, and wired to listeners that receive this object so
 * they can reach the manager and its confirmDialog.
 */
package com.alronia.browser;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/** 在底部弹出清空选项对话框 */
class ClearDialogClickListener implements View.OnClickListener {
    final DownLoadManager manager;

    ClearDialogClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        View dialogView = manager.getLayoutInflater().inflate(R.layout.download_task_del_window, null);
        dialogView.setBackgroundColor(manager.isNightMode ? Color.parseColor("#363636") : Color.WHITE);

        // A new array is made on each tap, so tabButtons holds the buttons of the dialog opened
        // most recently.
        manager.tabButtons = new Button[3];
        manager.tabButtons[0] = (Button) dialogView.findViewById(R.id.download_clear_task_all);
        manager.tabButtons[1] = (Button) dialogView.findViewById(R.id.download_clear_task_file);
        manager.tabButtons[2] = (Button) dialogView.findViewById(R.id.download_clear_task_cancle);
        manager.tabButtons[0].setText(manager.getResources().getString(R.string.download_clear_task));
        manager.tabButtons[1].setText(manager.getResources().getString(R.string.download_clear_taskandfile));
        manager.tabButtons[2].setText(manager.getResources().getString(R.string.cancle));

        for (int i = 0; i < manager.tabButtons.length; i++) {
            if (manager.isNightMode) {
                manager.tabButtons[i].setTextColor(manager.getResources().getColor(R.color.night_text_color));
            } else {
                manager.tabButtons[i].setTextColor(Color.BLACK);
            }
        }

        manager.tabButtons[0].setOnClickListener(new ClearAllConfirmListener(this));
        manager.tabButtons[1].setOnClickListener(new ClearTaskFilesListener(this));
        manager.tabButtons[2].setOnClickListener(new CancelDialogClickListener(this));

        // The dialog is created and shown before its window attributes are changed, and the view
        // is set with zero spacing so the layout's own background fills it.
        AlertDialog.Builder builder = new AlertDialog.Builder(manager);
        manager.confirmDialog = builder.create();
        manager.confirmDialog.setView(dialogView, 0, 0, 0, 0);
        manager.confirmDialog.show();

        // The window is 180 dp wide and as tall as its content, sits at the bottom 30 pixels up,
        // and takes its x offset from the tapped view's position.
        WindowManager.LayoutParams wl = manager.confirmDialog.getWindow().getAttributes();
        wl.width = manager.screenHelper.dpToPx(180.0F);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.x = (int) v.getX();
        wl.gravity = Gravity.BOTTOM;
        wl.y = 30;
        manager.confirmDialog.getWindow().setAttributes(wl);

        // Both section headers are given the code_open arrow when the dialog opens.
        manager.taskButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
        manager.historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
    }
}
