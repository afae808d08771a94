package com.ralveria.widget.grid;

/**
 * Focus moved to an item, or the focused item was clicked.
 */
public interface OnFocusChangedListener {
    /**
     * Only after a move succeeds; index is the new focused item.
     */
    void onFocusChanged(int index);

    void onViewClicked(int index);
}
