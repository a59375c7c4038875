/*
 * Adds two switches to a ViewPager that start out true: one for intercepting touches and one for
 * scrolling.
 */
package com.alronia.browser.local;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {

	private boolean scrollEnabled = true;
	private boolean interceptTouchEvent = true;

	public LockableViewPager(Context context) {
		super(context);
	}

	@Override
	public void setCurrentItem(int page, boolean smoothScroll) {
		super.setCurrentItem(page, smoothScroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves every touch to the child views, such as a web page, so the pager
		// cannot start a swipe.
		if (interceptTouchEvent) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// While scrollEnabled is false every scrollTo is dropped and the pager stays at its current
		// offset.
		if (scrollEnabled) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void setCurrentItem(int position) {
		super.setCurrentItem(position);
	}

	public void setInterceptTouchEvent(boolean intercept) {
		interceptTouchEvent = intercept;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

}
