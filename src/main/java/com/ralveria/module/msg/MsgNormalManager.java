/*
 * Works like MsgManager's per-event registry but holds strong references, so a bound listener
 * stays reachable, and keeps receiving messages, until unbindListener removes it. bindListener
 * fills the map from event key to listener set, and raiseMsg calls every listener in the set for
 * msg.event.
 */
package com.ralveria.module.msg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 应用程序消息管理器，用来在应用程序中几个主要的模块之间传递消息
 */
public class MsgNormalManager {
	private String TAG = "xlh*MsgManager";
	private Map<Object, Set<IMsgListener>> mListeners;

	public MsgNormalManager(){
		mListeners = new HashMap<Object, Set<IMsgListener>>();
	}

	/**
	 * 绑定一个消息监听器
	 * @param event 监听的事件，参数值不能为空
	 * @param listener 事件监听器，参数值不能为空
	 */
	public void bindListener(Object event, IMsgListener listener){
		if(event == null || listener == null){
			return;
		}

		Set<IMsgListener> listenerLink = mListeners.get(event);

		if(listenerLink != null){
			boolean exist = false;
			// The equals check drops duplicates, so binding the same listener twice keeps one
			// entry and gives one call per message.
			for(IMsgListener obj : listenerLink){
				IMsgListener temp = obj;
				if(listener.equals(temp)){
					exist = true;
					break;
				}
			}
			if(!exist){
				listenerLink.add(listener);
			}
			return;
		}else{
			listenerLink = new HashSet<IMsgListener>();
			listenerLink.add(listener);

			mListeners.put(event, listenerLink);
			return;
		}
	}

	/**
	 * 解除绑定消息监听器
	 * @param event 监听的事件，参数值为null时不做处理
	 * @param listener 事件监听器，参数值为null时不做处理
	 */
	public void unbindListener(Object event, Object listener){
		if(event == null || listener == null){
			return;
		}

		Set<IMsgListener> listenerLink = mListeners.get(event);

		// An event that was never bound has no set, and the call then does nothing.
		if(listenerLink != null){
			IMsgListener exist = null;
			for(IMsgListener obj : listenerLink){
				IMsgListener temp = obj;
				if(listener.equals(temp)){
					exist = obj;
					break;
				}
			}
			if(exist != null){
				listenerLink.remove(exist);
			}
			return;
		}else{
			return;
		}
	}

	/**
	 * 通知所有的监听器，有某个消息事件
	 * @param msg
	 */
	public void raiseMsg(MsgPackage msg){
		if(msg == null || msg.event == null){
			return;
		}

		Set<IMsgListener> listenerLink = mListeners.get(msg.event);
		if(listenerLink != null){
			// a copy: a listener may bind or unbind listeners while it is raised
			for(IMsgListener obj : new HashSet<IMsgListener>(listenerLink)){
				IMsgListener temp = obj;
				if(temp != null){
					// Listeners run in HashSet iteration order, not in binding order; their
					// boolean result is ignored.
					temp.onRaised(msg);
				}
			}
		}
	}
}
