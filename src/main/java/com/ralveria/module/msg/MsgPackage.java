/*
 * Base message: event selects the listener set in a manager, and sender identifies the source.
 */
package com.ralveria.module.msg;

/**
 * 消息事件包
 * 每个系统事件单独派生一个消息事件包，消息监听器需要跟自己派生的事件包类型进行强制类型转换实现消息解包
 */
public class MsgPackage {
	public Object event;
	public Object sender;	//消息的发送者
	public MsgPackage(Object event, Object sender){
		this.event = event;
		this.sender = sender;
	}
}
