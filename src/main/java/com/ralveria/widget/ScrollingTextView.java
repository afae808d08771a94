/*
 * Runs a custom marquee while the view holds its own M-focus flag. onDraw measures the text's
 * natural width and, once a one-second wait has passed, draws the text twice with shifted left
 * padding so that a second copy follows the first. Each focused frame calls invalidate, so drawing
 * repeats for as long as focus lasts; without focus the plain TextView drawing is used.
 */
package com.ralveria.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralveria.baseUi.MTextView;

/**
 * @brief 支持滚动的TextView
 * @details 在获得焦点的时候会进行scroll
 */
public class ScrollingTextView extends MTextView {
    private boolean mReseted;
    private int mMeasureSpec;
    private long mStart;

    /**<设置字符移动比例 >*/
    private double mScrollRatio = 0.04;
    /** <左右Gap> */
    private int mTextGap = 50;
    /** <设置等待多久时间再开始移动 >*/
    private long mScrollWait = 1000;

    public ScrollingTextView(Context context) {
        super(context);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setMFocus(boolean focus) {
        super.setMFocus(focus);
        // Flags the start time for reset so the next focused draw restarts the wait and the offset
        // from zero.
        mReseted = true;
        if (hasMFocus()) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        invalidate();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuses Android focus; scrolling depends only on setMFocus.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasMFocus()) {
            if (mReseted) {
                mStart = System.currentTimeMillis();
                mReseted = false;
            }
            scroll(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    private void init() {
        setSingleLine(true);
        setMFocus(false);
        mReseted = true;
        mMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * @brief 基础原理:根据字符长度计算左右两个字符的起始位置,并且订时间轴刷新
     * @param canvas
     */
    @SuppressLint("WrongCall")
    private void scroll(Canvas canvas) {
        long now, delta;
        int pos1, pos2, textWidth;  //起始位置
        now = System.currentTimeMillis();
        delta = now - mStart;

        //每次收到描述出现字符串长度急速缩放,使用相同的测量能够解决
        measure(mMeasureSpec, mMeasureSpec);

        textWidth = getMeasuredWidth();
        //如果不需要滚动,则不进入
        if (delta > mScrollWait && textWidth > getWidth()) {
            //计算字符串移动位置
            pos1 = (int) ((delta - mScrollWait) * mScrollRatio);
            //判断是否需要重新加载
            if (pos1 > (textWidth + mTextGap)) {
                // With a 300-wide text the cycle is 350; an offset of 360 wraps to 10. Resetting
                // mStart puts the next frames back inside the wait, so each loop pauses about a
                // second.
                pos1 %= (textWidth + mTextGap);
                mStart = now;
            }
            pos1 = -pos1;
            pos2 = pos1 + textWidth + mTextGap;
            setPadding(pos1, 0, 0, 0);
            super.onDraw(canvas);
            setPadding(pos2, 0, 0, 0);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }

        // Clears the shifted padding before the next measure and drawing pass.
        setPadding(0, 0, 0, 0);
        invalidate();
    }
}
