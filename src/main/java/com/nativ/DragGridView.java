/*
 * Turns the grid's own long-click callback into the start of a drag. onItemLongClick records the
 * picked position and view; onTouchEvent moves that view by translation and, on release, hit-tests
 * the drop point and calls the change listener. A non-null dragView is the only sign that a drag
 * is running. It is cleared on up or cancel, so a cancel ends the drag without reporting a move.
 */
package com.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Speed-dial grid whose items can be moved. A long press first runs the item long-click listener,
 * then picks the item up; it follows the finger, and dropping it on another cell reports the move
 * to the change listener. The last cell holds the add/done tile: it is neither picked up nor a
 * drop target. Plain clicks still reach the item click listener.
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {
    private OnItemChangeListener changeListener;
    private OnItemLongClickListener longClickListener;
    private View dragView;
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid registers itself through super, because this class's override only stores a
        // caller's listener instead of installing it.
        super.setOnItemLongClickListener(this);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        changeListener = listener;
    }

    /**
     * The listener is kept and run by onItemLongClick before the item is picked up.
     */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = longClickListener != null && longClickListener.onItemLongClick(parent, view, position, id);
        // For the last cell, getCount() - 1 (8 when there are 9 items), only the caller's result
        // is returned and no drag state is set.
        if (position == getCount() - 1) {
            return handled;
        }
        dragPosition = position;
        dragView = view;
        // The scrolling parent must not take the gesture over while the item follows it.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Consumed, so releasing the item is not also a click on it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragView != null) {
                // The offset is measured from the finger's down point, not from the view's
                // position, so the item moves exactly as far as the finger has travelled since
                // touching down.
                dragView.setTranslationX(ev.getX() - downX);
                dragView.setTranslationY(ev.getY() - downY);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragView != null) {
                int from = dragPosition;
                // The view is put back first: the drop cell is found by hit test, and the adapter
                // reuses the view for another item.
                dragView.setTranslationX(0.0f);
                dragView.setTranslationY(0.0f);
                dragView = null;
                dragPosition = INVALID_POSITION;
                // A cancel never has a drop cell. For ACTION_UP, pointToPosition gives
                // INVALID_POSITION when the point lies between cells or outside them, and then no
                // move is reported.
                int to = ev.getActionMasked() == MotionEvent.ACTION_UP
                        ? pointToPosition((int) ev.getX(), (int) ev.getY()) : INVALID_POSITION;
                if (changeListener != null && to != INVALID_POSITION && to != from && to != getCount() - 1) {
                    changeListener.onItemChange(from, to);
                }
            }
            break;
        }
        // Every event still goes to GridView, so scrolling, press states and clicks keep working
        // during and after a drag.
        return super.onTouchEvent(ev);
    }
}
