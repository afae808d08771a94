/*
 * Samples the app's received-byte counter every second on the main thread and turns the change
 * into a KB/s string for the callback. startShowNetSpeed takes a baseline, then a self-reposting
 * runnable measures against the previous sample and moves the baseline forward each tick.
 */
package com.ralveria.cloudgameclient.player;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralveria.module.utils.LogHelper;

/**
 * Measures the app's receive rate once a second for the player's test overlay.
 */
public class NetWorkSpeedUtils {
    private String TAG = "xlh*NetWorkSpeedUtils";
    private static final int INTERVAL = 1000;

    public interface iNetWorkSpeedCallBack {
        void UpdateUI(String netSpeed);
    }

    private Context mContext;
    private iNetWorkSpeedCallBack mCallBack;
    /**
     * Main-looper handler, so UpdateUI runs on the thread that may update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLastRxBytes = 0;
    private long mLastTime = 0;

    public NetWorkSpeedUtils(Context context, iNetWorkSpeedCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    private long getRxBytes() {
        long rx = TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid);
        // Counters the system cannot read come back as UNSUPPORTED (-1).
        return rx == TrafficStats.UNSUPPORTED ? 0 : rx;
    }

    /**
     * Reports the rate in KB/s every second from now on.
     */
    public void startShowNetSpeed() {
        mLastRxBytes = getRxBytes();
        mLastTime = SystemClock.elapsedRealtime();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long rx = getRxBytes();
                long now = SystemClock.elapsedRealtime();
                // Bytes per ms times 1000 gives bytes per second, and dividing by 1024 gives KB/s,
                // truncated by long division: 2,048,000 bytes in 1000 ms gives 2000; under 1024
                // B/s gives 0.
                long speed = (rx - mLastRxBytes) * 1000 / (now - mLastTime) / 1024;
                mLastRxBytes = rx;
                mLastTime = now;
                LogHelper.debugLog(TAG, "net speed " + speed + " KB/s");
                mCallBack.UpdateUI(speed + " KB/s");
                mHandler.postDelayed(this, INTERVAL);
            }
        }, INTERVAL);
    }
}
