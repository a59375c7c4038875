/*
 * Single-method callback; the position is the adapter position the swipe began on.
 */
package com.nativ;

/**
 * Told by SlideGridView which item the user swiped away.
 */
public interface OnItemRemoveListener {
    void onItemRemoved(int position);
}
