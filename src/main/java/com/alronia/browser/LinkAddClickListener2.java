package com.alronia.browser;

import android.view.View;

class LinkAddClickListener2 implements View.OnClickListener {
	final AddLinks holder;

	LinkAddClickListener2(AddLinks addLinks) {
		holder = addLinks;
	}

	public void onClick(View v) {
		String linkUrl = holder.urlEdit.getText().toString().trim();
		String linkTitle = holder.titleEdit.getText().toString().trim();
		// Both fields are required after trimming; whitespace-only input counts as empty.
		if (linkUrl.equals("") || linkTitle.equals("")) {
			holder.toastHelper.showToast(holder.resources.getString(R.string.links_add_invalidate));
		} else {
			holder.linkDb.open();
			// The "add" entry is deleted and inserted again after the new link, so it follows the
			// new link in insertion order.
			holder.linkDb.deleteReferralLink(holder.resources.getString(R.string.text_add));
			holder.linkDb.insertReferralLink(linkUrl, linkTitle, holder.pickLinkStyle());
			holder.linkDb.insertReferralLink("", holder.resources.getString(R.string.text_add), "referal_link_add_btn_style");
			holder.linkDb.close();
			holder.addDialog.dismiss();
		}
	}

}
