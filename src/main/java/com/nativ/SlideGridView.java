/*
 * Splits one gesture between two methods. onInterceptTouchEvent records the touched item on down
 * and claims the stream once the drag is mostly vertical. After that, onTouchEvent moves and fades
 * the item and finally slides it out or returns it. swipeView, swipePosition and the down point
 * are shared by both methods and are set anew on every down. Until init runs, the animation
 * duration is 0.
 */
package com.nativ;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * One-row grid of tab thumbnails. Dragging an item up or down beyond a third of its height slides
 * it out and reports it to the remove listener; shorter drags put it back. Only a vertical drag is
 * taken from the items, so their clicks still reach them.
 */
public class SlideGridView extends GridView {
    private final int touchSlop;
    private int duration;
    private OnItemRemoveListener removeListener;
    private View swipeView;
    private int swipePosition;
    private float downX;
    private float downY;
    private boolean swiping;

    public SlideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the platform's minimum finger travel, in pixels, before a movement counts
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * durationMs is the length of the slide-out and slide-back animations.
     */
    public void init(Activity activity, int durationMs) {
        duration = durationMs;
    }

    public void setRemoveListener(OnItemRemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swipePosition = pointToPosition((int) downX, (int) downY);
            // Children exist only for visible items, so the adapter position becomes a child index
            // by subtracting the first visible position: position 7 with 5 first visible is child
            // 2.
            swipeView = swipePosition == INVALID_POSITION ? null : getChildAt(swipePosition - getFirstVisiblePosition());
            swiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = Math.abs(ev.getY() - downY);
            // Claiming needs a known item, vertical travel past the slop, and more vertical than
            // horizontal travel. Otherwise the grid keeps the gesture, so horizontal scrolls and
            // taps still work.
            if (swipeView != null && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                // The scrolling parent must not take the gesture over while the item follows it.
                getParent().requestDisallowInterceptTouchEvent(true);
                swiping = true;
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a claimed swipe the event gets the grid's ordinary touch handling.
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            swipeView.setTranslationY(dy);
            // Alpha falls linearly with distance and is clamped at 0: on a 120-pixel item, a
            // 60-pixel drag gives 0.5 and a 150-pixel drag gives 0.
            swipeView.setAlpha(1.0f - Math.min(1.0f, Math.abs(dy) / swipeView.getHeight()));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            swiping = false;
            final View view = swipeView;
            // Removal needs a finished drag beyond a third of the height, using integer division:
            // on a 120-pixel item that means more than 40 pixels. A cancel always slides the item
            // back.
            if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > view.getHeight() / 3) {
                final int position = swipePosition;
                view.animate().translationY(dy > 0 ? view.getHeight() : -view.getHeight()).alpha(0.0f)
                        .setDuration(duration).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The view is put back before the listener runs, since the adapter
                                // reuses it for another item.
                                view.setTranslationY(0.0f);
                                view.setAlpha(1.0f);
                                if (removeListener != null) {
                                    removeListener.onItemRemoved(position);
                                }
                            }
                        });
            } else {
                // A drag that is too short animates the item back to rest and full opacity, and no
                // listener is called.
                view.animate().translationY(0.0f).alpha(1.0f).setDuration(duration);
            }
            break;
        }
        // Once swiping, every event is consumed, so none reaches the grid's own handling.
        return true;
    }
}
