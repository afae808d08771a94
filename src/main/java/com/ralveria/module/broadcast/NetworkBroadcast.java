/*
 * Receives connectivity and WLAN-availability broadcasts and forwards them to the callbacks held
 * by a NetworkStateHelper fetched through Common. The WLAN action goes straight to the
 * availability callback. Every other action passes through getNetworkState, which compares the
 * broadcast's network info with the helper's current type, so the state callback fires only when
 * the two agree.
 */
package com.ralveria.module.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralveria.common.Common;
import com.ralveria.module.utils.LogHelper;

public class NetworkBroadcast extends BroadcastReceiver {
    private String TAG = "xlh*NetworkBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.debugLog(TAG, "onReceive action=" + intent.getAction());
        if (intent != null) {
            NetworkStateHelper networkStateHelper = Common.getNetworkStateHelper();
            if ("android.net.wifi.WLAN_NW_AVAILABLE".equals(intent.getAction())) {
                networkStateHelper.mAvailableCallback.onWlanAvailable();
            } else if (networkStateHelper != null && networkStateHelper.mStateCallback != null) {
                // The helper reads the type fresh from ConnectivityManager, so a broadcast about a
                // network that is not the current one is ignored.
                if (getNetworkState(networkStateHelper.getNetworkType(), intent)) {
                    if (networkStateHelper.mStateCallback != null) {
                        networkStateHelper.mStateCallback.onState();
                    }
                }
            }
        }
    }

    /**
     * Returns true for a connected wifi event while the helper reports wifi, a connected ethernet
     * event while it reports cable connected, or a full disconnect while it reports no connection.
     * For example, a CONNECTED wifi event that arrives while cable is connected yields false.
     */
    private boolean getNetworkState(NetWorkDefine.TYPE_NETWORK networkType, Intent intent) {
        boolean result = false;
        NetworkInfo mNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (null != mNetworkInfo) {
            NetworkInfo.State state = mNetworkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                if ((mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkType == NetWorkDefine.TYPE_NETWORK.TYPE_WIFI_CONNECT)
                        || (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET
                        && networkType == NetWorkDefine.TYPE_NETWORK.TYPE_CABLE_CONNECT)) {
                    result = true;
                }
            } else if (state == NetworkInfo.State.DISCONNECTED) {
                if (networkType == NetWorkDefine.TYPE_NETWORK.TYPE_UNCONNECT
                        && mNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    // The extra is present when another network is taking over, so such a
                    // disconnect is not reported.
                    boolean flag = intent.hasExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                    if (!flag) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
