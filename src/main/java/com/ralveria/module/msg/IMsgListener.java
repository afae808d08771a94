package com.ralveria.module.msg;

/**
 * Listener for MsgPackage events raised through a message manager.
 */
public interface IMsgListener {
	/**
	 * 当有消息产生的时候会回调这个方法
	 * @param msg  消息
	 */
	public boolean onRaised(MsgPackage msg);
}
