/*
 * Routes messages to listeners registered under an event key, holding each listener only through a
 * WeakReference. bindListener and unbindListener keep a map from each event to a set of
 * references, and raiseMsg looks up msg.event in that map and calls every listener that is still
 * reachable. Callers must keep their own strong reference to a listener for as long as it should
 * receive messages.
 */
package com.ralveria.module.msg;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 应用程序消息管理器，用来在应用程序中几个主要的模块之间传递消息
 */
public class MsgManager {
	private String TAG = "xlh*MsgManager";
	/*
	 * 为了防止潜在的内存泄露，我们使用弱引用来持有所有的事件监听器。
	 * 这就存在一个问题，比如用户在bindListener中添加了一个匿名的监听器，
	 * 由于没有其他的对象持有这个对象，监听器很快会被垃圾回收器回收
	 * 从而导致该监听器失效。*/

	private Map<Object, Set<WeakReference<IMsgListener>>> mListeners;

	public MsgManager(){
		mListeners = new HashMap<Object, Set<WeakReference<IMsgListener>>>();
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

		Set<WeakReference<IMsgListener>> listenerLink = mListeners.get(event);

		if(listenerLink != null){
			boolean exist = false;
			// WeakReference does not override equals, so the set cannot spot duplicates by itself;
			// this loop compares the referents instead.
			for(WeakReference<IMsgListener> obj : listenerLink){
				IMsgListener temp = obj.get();
				if(listener.equals(temp)){
					exist = true;
					break;
				}
			}
			if(!exist){
				listenerLink.add(new WeakReference<IMsgListener>(listener));
			}
			return;
		}else{
			listenerLink = new HashSet<WeakReference<IMsgListener>>();
			listenerLink.add(new WeakReference<IMsgListener>(listener));

			mListeners.put(event, listenerLink);
			return;
		}
	}

	/**
	 * 解除绑定消息监听器
	 * @param event 监听的事件，参数值为null时不做处理
	 * @param listener 事件监听器，参数值为null时不做处理
	 */
	public void unbindListener(Object event,
            Object listener){
		if(event == null || listener == null){
			return;
		}

		Set<WeakReference<IMsgListener>> listenerLink = mListeners.get(event);

		if(listenerLink != null){
			WeakReference<IMsgListener> exist = null;
			for(WeakReference<IMsgListener> obj : listenerLink){
				IMsgListener temp = obj.get();
				// Matching uses the listener's equals against each referent, so a reference
				// already cleared by the garbage collector never matches here.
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

		// Event keys are found by equals and hashCode, so an enum constant such as a MsgEvent
		// value finds the set it was bound under.
		Set<WeakReference<IMsgListener>> listenerLink = mListeners.get(msg.event);
		if(listenerLink != null){
			// a copy: a listener may bind or unbind listeners while it is raised
			for(WeakReference<IMsgListener> obj : new HashSet<WeakReference<IMsgListener>>(listenerLink)){
				IMsgListener temp = obj.get();
				// A collected listener leaves a cleared reference, which is skipped; the boolean
				// returned by onRaised is not used.
				if(temp != null){
					temp.onRaised(msg);
				}
			}
		}
	}
}
