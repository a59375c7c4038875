/*
 * Touch listener that places a shared press-effect view inside the browser's search bar while a
 * view is held down, and removes it on release or cancel. The detached flag tracks whether
 * pressView is currently a child of searchBar, so every add is paired with exactly one remove.
 */
package com.alronia.browser;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时在搜索栏上显示按压效果视图
 */
class PressEffectTouchListener implements View.OnTouchListener {
    /**
     * This is true while pressView is not inside searchBar, and it guards against adding the view
     * twice.
     */
    private boolean detached;
    final EvieBrowser browser;
    
    PressEffectTouchListener(final EvieBrowser browser) {
        this.browser = browser;
        this.detached = true;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // MOVE and all other actions change nothing, so the effect stays where it was placed while
        // the finger moves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // If a DOWN arrives while the view is still attached, for example after a missed
                // UP, it only removes the view.
                if (!this.detached) {
                    browser.searchBar.removeView(browser.pressView);
                    this.detached = true;
                    break;
                }
                // Places the press effect 5 px left of and 2 px above the touched view.
                browser.pressView.setX(v.getX() - 5.0f);
                browser.pressView.setY(v.getY() - 2.0f);
                browser.searchBar.addView(browser.pressView);
                this.detached = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                browser.searchBar.removeView(browser.pressView);
                this.detached = true;
                break;
            }
        }
        // Returns false so the touched view still gets its own click handling.
        return false;
    }
}
