package com.ralveria.widget.dialog.callback;

/**
 * A dialog item clicked: its index and its data.
 */
public interface DialogItemClickListener {
    /**
     * position is the item's index; data is that item.
     */
    void onItemClickListener(int position, Object data);
}
