/*
 * Serves a fixed list of page views to a ViewPager. A page is added to the container when it is
 * instantiated and removed when it is destroyed, and the view itself serves as the page's key
 * object.
 */
package com.alronia.browser.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
	private List pages;
	/**
	 * Counted once when the list is set, so later edits to that list do not change getCount; a
	 * null list counts as zero pages.
	 */
	private int pageCount;
	private View currentView;
	
	public ViewPagerAdapter(List pages) {
		this.pages = pages;
		if (pages==null) {
			this.pageCount = 0;
		}else {
			this.pageCount = this.pages.size();
		}
	}
	
	@Override
	public int getCount() {
		return this.pageCount;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}
	
	/**
	 * Removes the given page view from the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}
	
	public List getPages(){
		return this.pages;
	}
	
	/**
	 * The pager learns the new count only after notifyDataSetChanged is called on this adapter.
	 */
	public void setPages(List pages){
		this.pages = pages;
		if (pages==null) {
			this.pageCount = 0;
		}else {
			this.pageCount = this.pages.size();
		}
	}
	
	/**
	 * Matches a key to its view by identity, which works because instantiateItem returns the view
	 * it added.
	 */
	@Override
	public boolean isViewFromObject(View container, Object object) {
		return (container == object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		this.currentView = (View)object;
	}
}
