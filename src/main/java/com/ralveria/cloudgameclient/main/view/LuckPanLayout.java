package com.ralveria.cloudgameclient.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralveria.module.utils.LogHelper;

/**
 * Holds the wheel (a RotatePan child) and turns it to stop on a slot.
 */
public class LuckPanLayout extends FrameLayout {
    private String TAG = "xlh*LuckPanLayout";
    private static final int TURNS = 3;
    private AnimationEndListener mListener;
    private RotatePan mRotatePan;
    private float mAngle;
    private float mTarget;
    private int mPos;
    private int mDelay;

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(AnimationEndListener l) {
        mListener = l;
    }

    /**
     * Turns the wheel a few whole turns plus what it takes to stop on slot pos, one step every
     * delay ms, slowing down at the end; then calls endAnimation(pos).
     */
    public void rotate(int pos, int delay) {
        // Expects a RotatePan child; if there are several, the last one is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RotatePan) {
                mRotatePan = (RotatePan) getChildAt(i);
            }
        }
        mPos = pos;
        mDelay = delay;
        // Reduced to 0..360 so the target, always at least 1080, lies ahead of it.
        mAngle = mRotatePan.getRotation() % 360f;
        // Three full turns plus the stop angle: from 30 to a stop of 247.5 the wheel turns 1297.5
        // degrees.
        mTarget = 360f * TURNS + mRotatePan.getStopAngle(pos);
        LogHelper.debugLog(TAG, "rotate pos=" + pos + "/from=" + mAngle + "/to=" + mTarget);
        // A second rotate restarts the run instead of adding a second step chain.
        removeCallbacks(mStep);
        postDelayed(mStep, mDelay);
    }

    private Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Each step covers a thirtieth of what is left, at least one degree: 1297.5 left gives
            // 43.25, then steps shrink.
            float step = Math.max(1f, (mTarget - mAngle) / 30f);
            mAngle = Math.min(mTarget, mAngle + step);
            // Kept within 0..360 so the next rotate starts from the angle shown.
            mRotatePan.setRotation(mAngle % 360f);
            if (mAngle < mTarget) {
                postDelayed(mStep, mDelay);
            } else if (mListener != null) {
                mListener.endAnimation(mPos);
            }
        }
    };
}
