/*
 * RelativeLayout that keeps the IView focus and selection flags as plain fields; setting them only
 * stores the value, and unlike the other views the selection flag can be read back through
 * isMSelected.
 */
package com.ralveria.baseUi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with the library's own focus and selection state.
 */
public class MRelativeLayout extends RelativeLayout implements IView {
    private boolean mFocus = false;
    private boolean mSelected = false;

    public MRelativeLayout(Context context) {
        super(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Returns the value last passed to setMSelected, false before any call.
     */
    public boolean isMSelected() {
        return mSelected;
    }
}
