/*
 * TextView that keeps the IView focus and selection flags as plain fields and can size its text in
 * design pixels.
 */
package com.ralveria.baseUi;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TextView with the library's own focus and selection state.
 */
public class MTextView extends TextView implements IView {
    private boolean mFocus = false;
    private boolean mSelected = false;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public void setMLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * size is in design pixels.
     */
    public void setMTextSize(int size) {
        // Util.convertIn scales by screen width over 1920, and the result is set as raw pixels: on
        // a 1280-wide screen size 36 becomes round(36 × 0.667) = 24 px; before Util.init runs the
        // scale stays 1.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(size));
    }
}
