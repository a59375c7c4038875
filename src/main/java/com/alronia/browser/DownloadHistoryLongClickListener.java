/*
 * Opens an action popup for a long-pressed download-history row and sets DownLoadManager's
 * isPopupShowing flag while the popup is open. The window goes in the manager's locationPopup
 * field. Its three buttons get listeners built from this listener, and the open and redownload
 * listeners also get the row position. The flag is cleared only through the dismiss listener
 * attached below.
 */
package com.alronia.browser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

/** 长按历史项：弹出操作 PopupWindow */
class DownloadHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownLoadManager manager;

    DownloadHistoryLongClickListener(DownLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, final View view, final int position, long id) {
        // isPopupShowing blocks a second popup; PopupDismissListener clears it again.
        if (!manager.isPopupShowing) {
            manager.isPopupShowing = true;
            View popView = manager.getLayoutInflater().inflate(R.layout.pop_his_item, null);
            // The popup is 100dp wide and as tall as its content.
            manager.locationPopup = new PopupWindow(popView, manager.screenHelper.dpToPx(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Transparent background; together with outside-touchable, a tap outside closes the
            // popup.
            manager.locationPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A focusable popup takes key events first, so the back key closes it.
            manager.locationPopup.setFocusable(true);
            manager.locationPopup.setOutsideTouchable(true);

            // The shared pop_his_item layout is relabelled: remove becomes manage, open becomes
            // open folder, and edit becomes redownload.
            Button clearBtn = (Button) popView.findViewById(R.id.remove_item);
            Button openFileBtn = (Button) popView.findViewById(R.id.open_item_service);
            Button redownBtn = (Button) popView.findViewById(R.id.edit_the_item);
            // The edit button is made visible here, whatever the layout's default.
            redownBtn.setVisibility(View.VISIBLE);
            clearBtn.setText(manager.getResources().getString(R.string.download_manage));
            openFileBtn.setText(manager.getResources().getString(R.string.download_open_dir));
            redownBtn.setText(manager.getResources().getString(R.string.download_redown));

            // Manage gets only this listener; open and redownload also get the row position to act
            // on.
            clearBtn.setOnClickListener(new EnterSelectModeListener(this));
            openFileBtn.setOnClickListener(new OpenFileClickListener(this, position));
            redownBtn.setOnClickListener(new RedownloadClickListener(this, position));

            manager.locationPopup.setOnDismissListener(new PopupDismissListener(this));
            // Drops down at the right edge of the row, 40px higher.
            manager.locationPopup.showAsDropDown(view, view.getWidth(), -40);
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
