/*
 * Runs the clearing step for each ticked entry of the dialog's checked list in index order, then
 * dismisses the dialog and shows a completion toast.
 */
package com.alronia.browser.action;

import android.view.View;
import android.widget.Toast;

class ClearCacheConfirmListener implements View.OnClickListener{

	/*
	 * 0: 缓存文件
	 * 1: Cookies
	 * 2: 表单数据
	 * 3: 搜索历史
	 * 4: 浏览历史
	 * 5: 下载历史
	 * */
	final ClearCacheDialog dialog;
	
	ClearCacheConfirmListener(ClearCacheDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// The list is raw, so each entry is cast back to Boolean before it is tested.
		if ((Boolean) this.dialog.checked.get(0)) {
			this.dialog.clearWebData();
		}
		if ((Boolean) this.dialog.checked.get(1)) {
			this.dialog.clearCookies();
		}
		// Entry 2 triggers no action, and the toast still appears when nothing was ticked.
		if ((Boolean) this.dialog.checked.get(2)) {
			//表单数据
		}
		if ((Boolean) this.dialog.checked.get(3)) {
			this.dialog.clearInputHistory();
		}
		if ((Boolean) this.dialog.checked.get(4)) {
			this.dialog.clearBrowsingHistory();
		}
		if ((Boolean) this.dialog.checked.get(5)) {
			this.dialog.clearDownloadHistory();
		}
		this.dialog.dialog.dismiss();
		Toast.makeText(this.dialog.context, "清除完成", Toast.LENGTH_LONG).show();
	}

}
