/*
 * Serves a fixed list of prebuilt page views to the ViewPager, adding a page's view on
 * instantiateItem and removing it on destroyItem, with the view itself as the page key. saveState
 * returns null and restoreState does nothing, so no pager state is kept.
 */
package com.alronia.browser;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
    final Viewpage owner;
    List pages;

    public ViewPagerAdapter(Viewpage viewpage, ArrayList arrayList) {
        pages = new ArrayList();
        owner = viewpage;
        // The list passed in is used directly, replacing the empty one created above.
        pages = arrayList;
    }

    public int getCount() {
        return pages.size();
    }

    /**
     * The page view itself is returned as the key, which the identity check in isViewFromObject(View, Object)
     * relies on.
     */
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pages.get(i));
        return pages.get(i);
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public void startUpdate(View view) {
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        ((ViewPager) viewgroup).removeView((View) pages.get(i));
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public Parcelable saveState() {
        return null;
    }
}
