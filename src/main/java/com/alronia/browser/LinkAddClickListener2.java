package com.alronia.browser;

import android.view.View;

class LinkAddClickListener2 implements View.OnClickListener {
	final DialogHolder holder;

	LinkAddClickListener2(DialogHolder dialogHolder) {
		holder = dialogHolder;
	}

	public void onClick(View v) {
		String linkUrl = holder.host.urlEdit.getText().toString().trim();
		String linkTitle = holder.host.titleEdit.getText().toString().trim();
		// Both fields are required after trimming; whitespace-only input counts as empty.
		if (linkUrl.equals("") || linkTitle.equals("")) {
			holder.host.toastHelper.show(holder.host.resources.getString(R.string.links_add_invalidate));
		} else {
			holder.host.linkStore.open();
			// The "add" entry is deleted and inserted again after the new link, so it follows the
			// new link in insertion order.
			holder.host.linkStore.deleteByName(holder.host.resources.getString(R.string.text_add));
			holder.host.linkStore.insert(linkTitle, linkUrl, holder.host.pickLinkStyle());
			holder.host.linkStore.insert("", holder.host.resources.getString(R.string.text_add), "referal_link_add_btn_style");
			holder.host.linkStore.close();
			holder.host.addDialog.dismiss();
		}
	}

}
