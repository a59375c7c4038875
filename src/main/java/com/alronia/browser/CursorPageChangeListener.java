/*
 * Moves the tab cursor under Viewpage's two pages. Each page change starts a slide and records the
 * new page in Viewpage.currentTab, which the next change compares against. offset is fixed when
 * the listener is constructed, so cursorOffset and cursorWidth must be set before it is built.
 */
package com.alronia.browser;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CursorPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final Viewpage owner;
    int offset;

    public CursorPageChangeListener(Viewpage viewpage) {
        owner = viewpage;
        // Cursor x for page 1 is its width plus its margin on both sides. For example, margin 20
        // and width 100 give 140.
        offset = viewpage.cursorOffset * 2 + owner.cursorWidth;
    }

    /**
     * Slides the cursor between pages 0 and 1 over 300 ms. fillAfter keeps it at the end position.
     */
    public void onPageSelected(int i) {
        // Page 0 slides from offset to 0, and page 1 slides from cursorOffset to offset. With
        // margin 20 and width 100, that is 140 to 0, or 20 to 140.
        Animation translateAnimation = null;
        switch (i) {
            case 0:
                if (owner.currentTab == 1) {
                    translateAnimation = new TranslateAnimation(offset, 0.0F, 0.0F, 0.0F);
                }
                break;
            case 1:
                if (owner.currentTab == 0) {
                    translateAnimation = new TranslateAnimation(owner.cursorOffset, offset, 0.0F, 0.0F);
                }
                break;
        }
        // The page is recorded before the animation starts, so the next call treats it as the
        // current one.
        owner.currentTab = i;
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300L);
        owner.cursorView.startAnimation(translateAnimation);
    }

    public void onPageScrolled(int i, float f, int i1) {
    }

    public void onPageScrollStateChanged(int i) {
    }
}
