/*
 * ImageView that keeps the IView focus and selection flags as plain fields; setting them only
 * stores the value, without redrawing or touching Android focus. NetImageView extends it to load
 * images by url.
 */
package com.ralveria.baseUi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with the library's own focus and selection state.
 */
public class MImageView extends ImageView implements IView {
    private boolean mFocus = false;
    private boolean mSelected = false;

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMFocus(boolean focus) {
        mFocus = focus;
    }

    @Override
    public boolean hasMFocus() {
        return mFocus;
    }

    @Override
    public void setMSelected(boolean selected) {
        mSelected = selected;
    }
}
