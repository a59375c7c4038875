/*
 * Confirm button of the custom-link dialog. It checks the two fields, writes the link through the
 * AddLinks database helper and closes the dialog; on invalid input only a toast appears and the
 * dialog stays open.
 */
package com.alronia.browser;

import android.view.View;

class CustomLinkConfirmListener implements View.OnClickListener {
	final AddLinks addLinks;

	CustomLinkConfirmListener(AddLinks addLinks) {
		this.addLinks = addLinks;
	}

	public void onClick(View v) {
		String linkUrl = addLinks.urlEdit.getText().toString().trim();
		String linkTitle = addLinks.titleEdit.getText().toString().trim();
		// Both fields are required after trimming; whitespace-only input counts as empty.
		if (linkUrl.equals("") || linkTitle.equals("")) {
			addLinks.toastHelper.showToast(addLinks.resources.getString(R.string.links_add_invalidate));
		} else {
			addLinks.linkDb.open();
			// The "add" entry is deleted and inserted again after the new link, so it follows the
			// new link in insertion order.
			addLinks.linkDb.deleteReferralLink(addLinks.resources.getString(R.string.text_add));
			// The link is stored with its address, its title and a colour tile name from
			// pickLinkStyle.
			addLinks.linkDb.insertReferralLink(linkUrl, linkTitle, addLinks.pickLinkStyle());
			// The add entry has an empty address and a button style name of its own.
			addLinks.linkDb.insertReferralLink("", addLinks.resources.getString(R.string.text_add), "referal_link_add_btn_style");
			addLinks.linkDb.close();
			addLinks.addDialog.dismiss();
		}
	}

}
