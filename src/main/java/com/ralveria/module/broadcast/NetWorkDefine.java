/*
 * Groups the callback interfaces and the network-type enum that the receiver, the state helper and
 * the manager share.
 */
package com.ralveria.module.broadcast;

public class NetWorkDefine {
	public static interface NetworkStateCallback {
		void onState();
	}
	public static interface NetworkWlanAvailableCallback {
		void onWlanAvailable();
	}
	public static interface InternetStateCallback {
		void onState(boolean state);
	}
	public enum TYPE_NETWORK{
		TYPE_CABLE_CONNECTING,
		TYPE_CABLE_CONNECT,
		TYPE_WIFI_CONNECT,
		TYPE_UNCONNECT
	}
}
