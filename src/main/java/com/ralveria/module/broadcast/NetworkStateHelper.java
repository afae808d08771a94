/*
 * Reads connection state from ConnectivityManager and WifiManager, and checks internet
 * reachability by running the system ping command on background threads. getNetworkType and the
 * wifi signal methods answer on the calling thread. startSingleDetect reports one ping result
 * through a callback, while startInternetCycleDetect keeps a looping thread that stores the latest
 * exit code in mState for getInternetState. NetworkBroadcast reads the two public callback fields
 * directly.
 */
package com.ralveria.module.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;

public class NetworkStateHelper {
    private Context mContext;
    public NetWorkDefine.NetworkStateCallback mStateCallback = null;
    public NetWorkDefine.NetworkWlanAvailableCallback mAvailableCallback = null;
    private ConnectivityManager mConnectManager = null;

    private NetWorkDefine.InternetStateCallback mInternetCb = null;
    /**
     * Starts at 1, so getInternetState returns false until the first cycle ping finishes.
     */
    private volatile int mState = 1; // 0为联网成功，其他为联网失败（ping命令返回值）

    private Thread mCycleThread = null;
    private Thread mSingleThread = null;
    /**
     * The start and stop methods write this flag and the loop thread reads it; volatile makes each
     * change visible across threads.
     */
    private volatile boolean mCancleFlag = false;

    public NetworkStateHelper(Context context) {
        mContext = context;
        // 获取网络连接管理器
        mConnectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setNetworkCallback(NetWorkDefine.NetworkStateCallback cb) {
        mStateCallback = cb;
    }

    public void setNetworkWlanAvailableCallback(NetWorkDefine.NetworkWlanAvailableCallback cb) {
        mAvailableCallback = cb;
    }

    /**
     * 获取当前网络连接类型
     */
    public NetWorkDefine.TYPE_NETWORK getNetworkType() {
        // Ethernet takes priority: wifi is checked only when ethernet is neither connecting nor
        // connected, so with both up the result is TYPE_CABLE_CONNECT.
        NetWorkDefine.TYPE_NETWORK state = NetWorkDefine.TYPE_NETWORK.TYPE_UNCONNECT;
        // 检测有线网络
        NetworkInfo mNetworkInfo = mConnectManager
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (null != mNetworkInfo) {
            if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
                state = NetWorkDefine.TYPE_NETWORK.TYPE_CABLE_CONNECTING;
            } else if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                state = NetWorkDefine.TYPE_NETWORK.TYPE_CABLE_CONNECT;
            }
        }

        // 检测wifi
        if (state == NetWorkDefine.TYPE_NETWORK.TYPE_UNCONNECT) {
            mNetworkInfo = mConnectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != mNetworkInfo
                    && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                state = NetWorkDefine.TYPE_NETWORK.TYPE_WIFI_CONNECT;
            }
        }

        return state;
    }

    /**
     * 获取连接网络状态
     */
    public boolean getNetworkState() {
        boolean connected = false;
        // Uses the active network rather than a specific type, and reports false when there is
        // none.
        NetworkInfo info = mConnectManager.getActiveNetworkInfo();
        if (null != info) {
            connected = info.isAvailable();
        }
        return connected;
    }

    // 执行ping命令获取互联网连接状态
    public void startSingleDetect(NetWorkDefine.InternetStateCallback cb) {
        // Every single-detect thread shares this callback, so a later call or stopSingleDetect
        // replaces it for results still pending.
        mInternetCb = cb;
        mSingleThread = new Thread() {
            public void run() {
                try {
                    //ping -c 5 -w 100  中 ，-c 是指ping的次数 5是指ping 5次 ，-w 100  以秒为单位指定超时间隔，是指超时时间为100秒
                    Process mProcess = Runtime.getRuntime().exec("ping -c 5 -w 100 www.baidu.com");
                    int state = 1;
                    try {
                        // Waits for ping to end, and exit code 0 means replies were received. If
                        // the wait is interrupted, no result is reported.
                        state = mProcess.waitFor();
                        if (mInternetCb != null) {
                            boolean result = state == 0 ? true : false;
                            mInternetCb.onState(result);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mProcess.destroy();
                } catch (IOException e) {
                    // the ping could not start: reported as no internet
                    if (mInternetCb != null) {
                        mInternetCb.onState(false);
                    }
                }
            }
        };
        mSingleThread.start();
    }

    public void stopSingleDetect() {
        // Does not stop a running ping; it only drops the callback, so that ping's result is
        // discarded.
        mInternetCb = null;
    }

    // 循环执行ping来获取互联网连接状态
    public void startInternetCycleDetect() {
        // 已结束的线程不能再次启动，需要重新创建
        if (mCycleThread == null || mCycleThread.getState() == Thread.State.TERMINATED) {
            mCycleThread = getmCycleThread();
        }
        // Cleared before the check, so a loop that a stop has not yet ended keeps running.
        mCancleFlag = false;
        // The isAlive check keeps a running loop from being started twice, which would throw
        // IllegalThreadStateException.
        if (!mCycleThread.isAlive()) {
            mCycleThread.start();
        }
    }

    public boolean getInternetState() {
        return mState == 0;
    }

    public void stopInternetCycleDetect() {
        // Returns at once: the thread may still be alive afterwards, and mState keeps its last
        // value.
        mCancleFlag = true;
    }

    /**
     * 获取wifi信号强度
     */
    public int getWifiIntensity() {
        // Returns -100, the weakest level, when wifi is off or there is no connection info.
        int dbm = -100; // dbm >-50强 -50~~-70中，-70~~-100弱
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
            if (mWifiInfo != null) {
                dbm = mWifiInfo.getRssi();
            }
        }
        return dbm;
    }

    /**
     * 获取wifi信号强度等级 0-1-2
     */
    public int getWifiIntensityLevel() {
        int level = 0;
        int dbm = getWifiIntensity();
        // Maps dBm to 0, 1 or 2 with strict bounds: -45 gives 2, -50 gives 1, -60 gives 1, and -70
        // or the default -100 give 0.
        if (dbm > -50) {
            level = 2;
        } else if (dbm > -70) {
            level = 1;
        }
        return level;
    }

    private Thread getmCycleThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked only between rounds. A round can take up to 100 s of
                // ping plus 10 s of sleep.
                while (!mCancleFlag) {
                    try {
                        //ping -c 5 -w 100  中 ，-c 是指ping的次数 5是指ping 5次 ，-w 100  以秒为单位指定超时间隔，是指超时时间为100秒
                        Process mProcess = Runtime.getRuntime().exec("ping -c 5 -w 100 www.baidu.com");
                        try {
                            // An interrupted wait leaves mState at its previous value, and the
                            // process is destroyed either way.
                            mState = mProcess.waitFor();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mProcess.destroy();
                        try {
                            // Ten seconds pass between rounds, and an interrupted sleep just
                            // starts the next round.
                            Thread.sleep(1000 * 10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        // If ping cannot be started, mState is not updated and the loop retries at
                        // once with no sleep.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
