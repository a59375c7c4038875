/*
 * Runnable for a CustomWebView that turns the type of the element under the last press into two
 * pager flags, scrolling and touch interception, which every case sets to the same value. It reads
 * owner's hit test result, owner.parentPager and the global EvieBrowser.slidable. Apart from the
 * pager flags, its only write is owner.hitType.
 */
package com.alronia.browser.local;

import android.webkit.WebView.HitTestResult;

import com.alronia.browser.EvieBrowser;

class PagerLockTask implements Runnable {

	/**
	 * The web view whose hit result is read and whose parentPager and hitType are changed.
	 */
	final CustomWebView owner;

	PagerLockTask(CustomWebView webView) {
		this.owner = webView;
	}

	// locks pager swiping while the touch is on an element that handles gestures itself
	@Override
	public void run() {
		// No hit result or no pager means there is nothing to lock.
		if (owner.getHitTestResult() == null || owner.parentPager == null) {
			return;
		}
		// With slidable false, hitType keeps its old value and the pager flags are left as they
		// were.
		if (EvieBrowser.slidable) {
			// Stored on owner so getHitType reports the element under the last press.
			owner.hitType = owner.getHitTestResult().getType();
			switch (owner.hitType) {
			// UNKNOWN_TYPE is reported over ordinary page content, so the pager keeps receiving
			// swipes there.
			case HitTestResult.UNKNOWN_TYPE: {
				owner.parentPager.setScrollEnabled(true);
				owner.parentPager.setInterceptTouchEvent(true);
				break;
			}
			case HitTestResult.ANCHOR_TYPE: {
				owner.parentPager.setScrollEnabled(true);
				owner.parentPager.setInterceptTouchEvent(true);
				break;
			}
			case HitTestResult.PHONE_TYPE: {
				owner.parentPager.setScrollEnabled(true);
				owner.parentPager.setInterceptTouchEvent(true);
				break;
			}
			case HitTestResult.GEO_TYPE: {
				// Maps, images, image links and text fields lock the pager so swipes reach the
				// page; the other listed types unlock it. Unlisted types keep the previous state
				// until a later press changes it.
				owner.parentPager.setScrollEnabled(false);
				owner.parentPager.setInterceptTouchEvent(false);
				break;
			}
			case HitTestResult.EMAIL_TYPE: {
				owner.parentPager.setScrollEnabled(true);
				owner.parentPager.setInterceptTouchEvent(true);
				break;
			}
			case HitTestResult.IMAGE_TYPE: {
				owner.parentPager.setScrollEnabled(false);
				owner.parentPager.setInterceptTouchEvent(false);
				break;
			}
			case HitTestResult.IMAGE_ANCHOR_TYPE: {
				owner.parentPager.setScrollEnabled(false);
				owner.parentPager.setInterceptTouchEvent(false);
				break;
			}
			// A text link (SRC_ANCHOR_TYPE) unlocks the pager, while a link around an image
			// (SRC_IMAGE_ANCHOR_TYPE) locks it.
			case HitTestResult.SRC_ANCHOR_TYPE: {
				owner.parentPager.setScrollEnabled(true);
				owner.parentPager.setInterceptTouchEvent(true);
				break;
			}
			case HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
				owner.parentPager.setScrollEnabled(false);
				owner.parentPager.setInterceptTouchEvent(false);
				break;
			}
			// Text fields lock the pager too, so it neither scrolls nor intercepts while an input
			// is pressed.
			case HitTestResult.EDIT_TEXT_TYPE: {
				owner.parentPager.setScrollEnabled(false);
				owner.parentPager.setInterceptTouchEvent(false);
				break;
			}
			}
		}
	}

}
