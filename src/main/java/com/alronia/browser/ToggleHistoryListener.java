/*
 * Shows or hides the history list on each tap of its header, switching the header's right-hand
 * arrow to code_close when the list opens and code_open when it closes.
 */
package com.alronia.browser;

import android.view.View;

/** 展开/收起下载历史 */
class ToggleHistoryListener implements View.OnClickListener {
    final DownLoadManager manager;

    ToggleHistoryListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; an INVISIBLE list would be treated as shown and set to GONE.
        if (manager.historyList.getVisibility() == View.GONE) {
            manager.historyList.setVisibility(View.VISIBLE);
            manager.historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_close, 0);
        } else {
            manager.historyList.setVisibility(View.GONE);
            manager.historyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.code_open, 0);
        }
    }
}
