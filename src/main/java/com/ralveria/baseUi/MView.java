/*
 * Plain View that keeps the IView focus and selection flags as fields that only record what
 * callers set; setMLayoutParams forwards straight to setLayoutParams, which also requests a new
 * layout.
 */
package com.ralveria.baseUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.View;

/**
 * View with the library's own focus and selection state.
 */
public class MView extends View implements IView {
    private boolean mFocus = false;
    private boolean mSelected = false;

    public MView(Context context) {
        super(context);
    }

    public MView(Context context, AttributeSet attrs) {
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

    public void setMLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }
}
