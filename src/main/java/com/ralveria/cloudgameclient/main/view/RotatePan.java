/*
 * Draws a wheel of mPanNum equal slots in two alternating colors, with each name written inside
 * its slot; the slot count comes from the pannum attribute or from setData. getStopAngle gives
 * LuckPanLayout the rotation that brings a slot's middle under the top.
 */
package com.ralveria.cloudgameclient.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralveria.dangbei.littletriangle.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wheel: one slot a name, in turn, clockwise from the top. LuckPanLayout turns it.
 */
public class RotatePan extends View {
    private String TAG = "xlh*RotatePan";
    private ArrayList<String> mNames = new ArrayList<String>();
    private int mPanNum = 0;
    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int[] mColors = {0xFFFFD54F, 0xFFFFF3E0};

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.luckpan);
        // With no pannum attribute the count is 0, and onDraw draws nothing until setData is
        // called.
        mPanNum = a.getInteger(R.styleable.luckpan_pannum, 0);
        CharSequence[] names = a.getTextArray(R.styleable.luckpan_names);
        if (names != null) {
            for (CharSequence name : names) {
                mNames.add(name.toString());
            }
        }
        a.recycle();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(36);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<String> names) {
        // Keeps the caller's list itself and takes the slot count from its size, then schedules a
        // redraw.
        mNames = names;
        mPanNum = names.size();
        invalidate();
    }

    /**
     * The view rotation (clockwise, 0..360) that puts the middle of slot pos under the top.
     */
    float getStopAngle(int pos) {
        float sweep = 360f / mPanNum;
        // The slot's middle lies pos·sweep + sweep/2 clockwise from the top, so turning the view
        // by the rest of a circle brings it to the top: 8 slots, pos 2 gives 360 − 112.5 = 247.5.
        return (360f - (pos * sweep + sweep / 2)) % 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPanNum <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / mPanNum;
        for (int i = 0; i < mPanNum; i++) {
            // 0 degrees of drawArc is at 3 o'clock, so slot 0 starts at -90, the top
            mArcPaint.setColor(mColors[i % 2]);
            canvas.drawArc(mRect, -90 + i * sweep, sweep, true, mArcPaint);
            // A slot count above the name count leaves the extra slots unlabeled.
            if (i < mNames.size()) {
                canvas.save();
                // Rotating the canvas to the slot's middle lets the text be drawn straight above
                // the centre, at 0.7 of the radius, and still land inside the slot.
                canvas.rotate(i * sweep + sweep / 2, cx, cy);
                canvas.drawText(mNames.get(i), cx, cy - radius * 0.7f, mTextPaint);
                canvas.restore();
            }
        }
    }
}
