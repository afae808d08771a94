/*
 * Holds at most one pending runnable on a main-looper handler; each start cancels the previous
 * timer, and killTimer removes whatever is pending.
 */
package com.ralveria.module.baseFunction;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot or repeating timer whose callback runs on the main thread.
 */
public class BaseTimer {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable;

    public interface TimerCallBack {
        void callback();
    }

    /**
     * Runs cb once after ms.
     */
    public void startTimer(int ms, final TimerCallBack cb) {
        killTimer();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback, so a timer started inside cb is kept and a later
                // killTimer does nothing.
                mRunnable = null;
                cb.callback();
            }
        };
        mHandler.postDelayed(mRunnable, ms);
    }

    /**
     * Runs cb every ms until killTimer.
     */
    public void startInterval(final int ms, final TimerCallBack cb) {
        killTimer();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Reposted before cb runs, so cb can call killTimer to cancel this very repeat;
                // each run is timed from the start of the last.
                mHandler.postDelayed(this, ms);
                cb.callback();
            }
        };
        mHandler.postDelayed(mRunnable, ms);
    }

    public void killTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }
}
