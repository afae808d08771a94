/*
 * Static shortcuts that forward bind, unbind and raise calls to the manager returned by
 * StaticFunction.getMsgManager(). Bound events are limited to MsgEvent constants.
 */
package com.ralveria.module.msg;

import com.ralveria.module.baseFunction.StaticFunction;

/**
 * 一个消息的辅助函数集
 */
public class MsgUtils {
	
	/**
	 * 产生消息事件
	 */
	public static void raiseMsg(MsgPackage msg){
		StaticFunction.getMsgManager().raiseMsg(msg);
	}
	
	/**
	 * 绑定消息监听器
	 */
	public static void bindListener(MsgEvent event, IMsgListener listener){
		StaticFunction.getMsgManager().bindListener(event, listener);
	}
	
	/**
	 * 解绑消息监听器
	 */
	public static void unBindListener(MsgEvent event, IMsgListener listener){
		StaticFunction.getMsgManager().unbindListener(event, listener);
	}
}
