package com.ralveria.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast shown for a given number of milliseconds at a chosen position.
 */
public class GlobalToast {
    private Toast mToast;
    private int mDuration;
    /**
     * Main looper, so hide runs on the main thread whichever thread calls show.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * For example, 3000 ms picks LENGTH_LONG and hide() cancels it at 3000 ms; 1500 picks
     * LENGTH_SHORT, cancelled at 1500.
     */
    private GlobalToast(Context context, String text, int durationMs) {
        // The system keeps a toast at most its long length; hide() ends it at durationMs.
        mToast = Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mDuration = durationMs;
    }

    public static GlobalToast makeText(Context context, String text, int durationMs) {
        return new GlobalToast(context, text, durationMs);
    }

    public GlobalToast setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        mToast.show();
        mHandler.postDelayed(mHideRunnable, mDuration);
    }

    public void hide() {
        // Drops a pending hide, so an early call does not cancel again later.
        mHandler.removeCallbacks(mHideRunnable);
        mToast.cancel();
    }
}
