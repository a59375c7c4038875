/*
 * Single-method callback; both arguments are adapter positions in the grid.
 */
package com.nativ;

/**
 * Told by DragGridView that the item at from was dropped on the cell at to.
 */
public interface OnItemChangeListener {
    void onItemChange(int from, int to);
}
