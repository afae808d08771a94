/*
 * Sets up network monitoring and turns state changes into module messages. init creates a
 * NetworkStateHelper, gives it the two callbacks defined here and registers the shared receiver.
 * The receiver then calls these callbacks, which map the current connection to a
 * NetworkPackage.NetworkID and raise it through MsgUtils. init must run before the other methods,
 * because they use the helper and the context it sets.
 */
package com.ralveria.module.broadcast;

import android.content.Context;

import com.ralveria.module.msg.MsgEvent;
import com.ralveria.module.msg.MsgUtils;
import com.ralveria.module.msg.pack.NetworkPackage;
import com.ralveria.module.utils.LogHelper;

public class NetworkManager {
    private String TAG = "xlh*NetworkManager";

    private Context mContext;
    private NetworkStateHelper mNetworkStateHelper;

    /*网络状态响应回调*/
    private NetWorkDefine.NetworkStateCallback mCallbackNetworkState = new NetWorkDefine.NetworkStateCallback() {
        @Override
        public void onState() {
            // The id is computed once and sent in two messages, the changed message first and then
            // the update, so both carry the same value.
            NetworkPackage.NetworkID id = getNotworkID();
            performNetworkStateChanged(id);
            performNetworkStateUpdate(id);
        }

    };

    private NetWorkDefine.NetworkWlanAvailableCallback mAvailableCallback = new NetWorkDefine.NetworkWlanAvailableCallback() {
        @Override
        public void onWlanAvailable() {
            // Here this is the anonymous callback object, not the NetworkManager, and no id is
            // attached.
            MsgUtils.raiseMsg(new NetworkPackage(MsgEvent.WLAN_NETWORK_AVAILABLE, this, null));
        }
    };

    public NetworkManager init(Context context) {
        mContext = context;
        // 监听网络状态
        mNetworkStateHelper = new NetworkStateHelper(mContext);
        mNetworkStateHelper.setNetworkCallback(mCallbackNetworkState);
        mNetworkStateHelper.setNetworkWlanAvailableCallback(mAvailableCallback);

        // 注册广播
        BroadcastManager.getInstance().registerReceiver(mContext);

        return this;
    }

    // 取消注册
    public void unInit() {
        // The BroadcastManager singleton holds the receiver, so this removes the one shared
        // registration.
        BroadcastManager.getInstance().unRegisterReceiver(mContext);
    }

    public NetworkStateHelper getNetworkStateHelper() {
        return mNetworkStateHelper;
    }

    /**
     * 网络是否连接
     */
    public boolean isNetworkConnected() {
        return mNetworkStateHelper.getNetworkState();
    }

    /**
     * 当前网络状态
     */
    private NetworkPackage.NetworkID getNotworkID() {
        NetworkPackage.NetworkID id = NetworkPackage.NetworkID.UNCONNECT;
        NetWorkDefine.TYPE_NETWORK netWorkType = mNetworkStateHelper.getNetworkType();
        // Cable counts even while it is still connecting. Wifi is split by signal level: level 0
        // gives WIFI_1, 1 gives WIFI_2 and 2 gives WIFI_3. For example, a reading of -60 dBm is
        // level 1 and maps to WIFI_2.
        switch (netWorkType) {
            case TYPE_CABLE_CONNECT:
            case TYPE_CABLE_CONNECTING:
                id = NetworkPackage.NetworkID.CABLE;
                break;
            case TYPE_WIFI_CONNECT:
                int level = mNetworkStateHelper.getWifiIntensityLevel();
                switch (level) {
                    case 0:
                        id = NetworkPackage.NetworkID.WIFI_1;
                        break;
                    case 1:
                        id = NetworkPackage.NetworkID.WIFI_2;
                        break;
                    default:
                        id = NetworkPackage.NetworkID.WIFI_3;
                        break;
                }
                break;
            case TYPE_UNCONNECT:
            default:
                break;
        }
        return id;
    }

    // 网络状态更新
    private void performNetworkStateUpdate(NetworkPackage.NetworkID id) {
        MsgUtils.raiseMsg(new NetworkPackage(MsgEvent.NETWORK_STATE_UPDATE, this, id));
    }

    // 网络状态改变
    private void performNetworkStateChanged(NetworkPackage.NetworkID id) {
        LogHelper.debugLog(TAG, "performNetworkStateChanged id=" + id);
        MsgUtils.raiseMsg(new NetworkPackage(MsgEvent.NETWORK_STATE_CHANGED, this, id));
    }
}
