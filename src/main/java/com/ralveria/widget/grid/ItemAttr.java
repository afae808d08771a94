package com.ralveria.widget.grid;

/**
 * Size of a list item, or the paddings by which the focus frame overhangs it.
 */
public class ItemAttr {
    /**
     * Values are pixels, passed straight into AbsoluteLayout layout params.
     */
    public int width;
    public int height;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
}
