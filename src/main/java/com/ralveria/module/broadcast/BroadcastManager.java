/*
 * Registers and unregisters one shared network receiver for the module through a lazily created
 * singleton. registerReceiver installs a NetworkBroadcast that listens for connectivity changes
 * and a WLAN availability action, and unRegisterReceiver removes it so that a later register can
 * install a fresh one.
 */
package com.ralveria.module.broadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 管理模块注册需要广播的类
 */
public class BroadcastManager {
    private static BroadcastManager mInstance;
    private NetworkBroadcast mNetworkBroadcast;

    public static BroadcastManager getInstance() {
        if (mInstance == null) {
            mInstance = new BroadcastManager();
        }
        return mInstance;
    }

    public void registerReceiver(Context context) {
        registerNetWorkReceiver(context);
    }

    public void unRegisterReceiver(Context context) {
        unRegisterNetWorkReceiver(context);
    }

    /**
     * 注册网络广播
     */
    private void registerNetWorkReceiver(Context context) {
        // The null check makes repeated registration a no-op, so only one receiver is registered
        // at a time.
        if (mNetworkBroadcast == null) {
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netFilter.addAction("android.net.wifi.WLAN_NW_AVAILABLE");
            mNetworkBroadcast = new NetworkBroadcast();
            context.registerReceiver(mNetworkBroadcast,netFilter);
        }
    }

    /**
     * 注销
     */
    private void unRegisterNetWorkReceiver(Context context) {
        if(mNetworkBroadcast != null) {
            context.unregisterReceiver(mNetworkBroadcast);
            // Clearing the field lets the next register call create a new receiver, and a second
            // unregister is skipped.
            mNetworkBroadcast = null;
        }
    }
}
