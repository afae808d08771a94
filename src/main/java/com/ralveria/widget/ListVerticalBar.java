/*
 * Draws a fixed-size vertical scrollbar: an 8-pixel-wide bar 549 tall with a 190-tall thumb placed
 * at its top. setBarScrollSize must run first to spread the thumb's travel over the item count.
 * setBarScroollto then moves the thumb to an item's slot.
 */
package com.ralveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.ralveria.baseCtrl.flash.TransFlash;
import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MImageView;
import com.ralveria.module.utils.R;

public class ListVerticalBar extends MAbsoluteLayout {
    private int VIEW_WIDTH          = 8;
    private int VIEW_HEIGHT_BAR     = 549;
    private int VIEW_HEIGHT_THUMB   = 190;

    private MImageView mViewListBar;
    private MImageView mViewListThumb;

    private int mScrollSize         = 0;
    /**
     * Starts at the thumb height, which stays the step whenever the size is never set above 1.
     */
    private int mScrollGap          = VIEW_HEIGHT_THUMB;

    public ListVerticalBar(Context context) {
        super(context);
        initView(context);
    }

    public ListVerticalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListVerticalBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mViewListBar = new MImageView(getContext());
        mViewListBar.setBackgroundResource(R.getBitmapRes(getContext(), "list_vertical_bar"));
        addIView(mViewListBar, new android.widget.AbsoluteLayout.LayoutParams(VIEW_WIDTH, VIEW_HEIGHT_BAR, 0, 0));

        mViewListThumb = new MImageView(getContext());
        mViewListThumb.setBackgroundResource(R.getBitmapRes(getContext(), "list_vertical_thumb"));
        addIView(mViewListThumb, new android.widget.AbsoluteLayout.LayoutParams(VIEW_WIDTH, VIEW_HEIGHT_THUMB, 0, 0));
    }

    public void setBarScrollSize(int size) {
        mScrollSize = size;
        if (mScrollSize > 1) {
            // The thumb travels 549 - 190 = 359; with 5 items the step is 359 / 4 = 89 by integer
            // division, so the last index sits at 356 and the thumb ends at 546.
            mScrollGap = (VIEW_HEIGHT_BAR - VIEW_HEIGHT_THUMB) / (mScrollSize - 1);
        }
    }

    public void setBarScroollto(int index) {
        // Indexes at or past the size are ignored; otherwise the thumb and the offsets 0 and step
        // * index are handed to TransFlash, which is then started.
        if (index < mScrollSize) {
            AbsoluteLayout.LayoutParams panelParam = (AbsoluteLayout.LayoutParams) mViewListThumb.getLayoutParams();

            TransFlash panelFlash = new TransFlash(mViewListThumb, 0, mScrollGap * index);
            panelFlash.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the fixed bar size whatever the parent's measure specs ask for.
        setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT_BAR);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
