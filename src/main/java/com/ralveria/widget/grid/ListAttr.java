package com.ralveria.widget.grid;

/**
 * Direction of a list and the gap between its items.
 */
public class ListAttr {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public Orientation mOrientation = Orientation.VERTICAL;
    /**
     * Pixels between neighbouring items along the orientation.
     */
    public int gap;
}
