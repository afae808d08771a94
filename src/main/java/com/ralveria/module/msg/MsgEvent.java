package com.ralveria.module.msg;

/**
 * Event keys used by MsgUtils to bind and raise messages.
 */
public enum MsgEvent {
	MSG_STATE_WEBVIEW,		//webview的状态改变事件
	MSG_MANAGER_UDP,        //udp处理消息事件
	MSG_MANAGER_SOCKET,     //socket处理消息事件
	APP_STATE,				//Activity生命周期消息
	NETWORK_STATE_UPDATE,	//网络状态更新
	NETWORK_STATE_CHANGED,	//网络状态改变
	WLAN_NETWORK_AVAILABLE,	//wlan网络可用
}
