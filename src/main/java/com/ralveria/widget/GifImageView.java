/*
 * Plays a decoded gif one frame per onDraw, stretched to the view, and falls back to the base
 * view's drawing when no playable movie was decoded.
 */
package com.ralveria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.ralveria.baseUi.MImageView;
import com.ralveria.dangbei.littletriangle.R;

/**
 * Image view that plays its android:src as a gif when auto_play is set. A source that does not
 * decode as a gif is shown as a still image.
 */
public class GifImageView extends MImageView {
    private Movie mMovie;
    private long mMovieStart = 0;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifImageView);
        boolean autoPlay = a.getBoolean(R.styleable.GifImageView_auto_play, false);
        a.recycle();
        // src is read as a resource id from the android namespace; without one it is 0 and nothing
        // is decoded.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (autoPlay && resId != 0) {
            mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.duration() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // Elapsed time wraps around the duration, so with a 1000 ms gif, 2500 ms after the first
        // draw shows the frame at 500 ms.
        mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
        canvas.save();
        // Each axis scales on its own, so a 100x50 movie in a 400x400 view is drawn 4 times wider
        // and 8 times taller.
        canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next draw at once, which keeps the animation running.
        invalidate();
    }
}
