/*
 * AbsoluteLayout that keeps the IView focus and selection flags as plain fields, which only record
 * what callers set, and lets IView children be added and removed by casting them to View.
 */
package com.ralveria.baseUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * AbsoluteLayout with the library's own focus and selection state.
 */
public class MAbsoluteLayout extends AbsoluteLayout implements IView {
    private boolean mFocus = false;
    private boolean mSelected = false;

    public MAbsoluteLayout(Context context) {
        super(context);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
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
     * The cast throws ClassCastException for an IView that is not a View; every IView
     * implementation shown here extends one.
     */
    public void addIView(IView view, AbsoluteLayout.LayoutParams params) {
        addView((View) view, params);
    }

    public void removeIView(IView view) {
        removeView((View) view);
    }
}
