/*
 * A static registry that maps KEY_STATICTYPE strings to shared objects such as the activity,
 * context, handler, managers and helpers. init must run before any put, because putObject ignores
 * every entry while the map is null. unInit clears the map and sets it to null, so gets return
 * null until init runs again. The typed put and get wrappers each tie one object to its own key.
 */
package com.ralveria.module.baseFunction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ralveria.module.baseFunction.Define.KEY_STATICTYPE;
import com.ralveria.module.broadcast.NetworkManager;
import com.ralveria.module.msg.MsgManager;
import com.ralveria.module.storage.PreferenceManager;
import com.ralveria.module.utils.CrashHelper;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class StaticFunction {
	/**
	 * This is null before init and after unInit; every method checks for that state.
	 */
	private static Map<String, Object> mObjs = null;
	private static String TAG = "xlh*StaticFunction";

	/**
	 * 初始化存储,注意在应用开始时候调用
	 */
	public static void init() {
		// The null check makes repeat calls keep the existing entries instead of replacing the
		// map.
		if (mObjs == null) {
			mObjs = new HashMap<String, Object>();
			LogHelper.debugLog(TAG, "init");
		}
	}

	public static void unInit() {
		if (mObjs != null) {
			mObjs.clear();
			// After this, puts are ignored and gets return null until init creates a new map.
			mObjs = null;
		}
	}

	public static synchronized <T> T getObject(String key) {
		// A key stored with a null value gives null, the same as a missing key. The unchecked cast
		// means a wrong target type fails with ClassCastException in the caller's assignment, not
		// here.
		if (mObjs != null && mObjs.containsKey(key)) {
			Object obj = mObjs.get(key);
			return (T) obj;
		}
		return null;
	}

	public static synchronized void putObject(String key, Object obj) {
		if (mObjs != null) {
			// Putting under an existing key replaces the earlier object.
			mObjs.put(key,obj);
		}
	}

	public static synchronized void putActivity(Activity activity) {
		putObject(KEY_STATICTYPE.KEY_ACTIVITY, activity);
	}
	
	public static synchronized void putContent(Context context){
		putObject(KEY_STATICTYPE.KEY_CONTEXT, context);
	}
	
	public static synchronized void putPerenceManager(PreferenceManager helper){
		putObject(KEY_STATICTYPE.KEY_SHAREPERFERENCE, helper);
	}
	
	public static synchronized void putHandler(Handler handler){
		putObject(KEY_STATICTYPE.KEY_UI_HANDLER, handler);
	}

	public static synchronized void putDialogHelper(DialogHelper dialog){
		putObject(KEY_STATICTYPE.KEY_HELPER_DIALOG, dialog);
	}

	public static synchronized void putMsgManager(MsgManager msgManager){
		putObject(KEY_STATICTYPE.KEY_MSGMANAGER, msgManager);
	}

	public static synchronized void putNetworkManager(NetworkManager manager){
		putObject(KEY_STATICTYPE.KEY_NETWORKMANAGER, manager);
	}

	public static synchronized void putCrashHelper(CrashHelper helper){
		putObject(KEY_STATICTYPE.KEY_HELPER_CRASH, helper);
	}

	public static Activity getActivity() {
		// Returns null if no activity was put or the registry is not initialized; this holds for
		// every getter below.
		Activity activity = getObject(KEY_STATICTYPE.KEY_ACTIVITY);
        return activity;
	}
	
	public static Context getContext(){
		Context context = getObject(KEY_STATICTYPE.KEY_CONTEXT);
		return context;
	}

	public static DialogHelper getDialogHelper(){
		DialogHelper helper = getObject(KEY_STATICTYPE.KEY_HELPER_DIALOG);
		return helper;
	}
	
	public static Handler getHandler(){
		Handler handler = getObject(KEY_STATICTYPE.KEY_UI_HANDLER);
        return handler;
	}
	
	public static PreferenceManager getPreferenceManager(){
		PreferenceManager manager = getObject(KEY_STATICTYPE.KEY_SHAREPERFERENCE);
        return manager;
	}
	
	public static MsgManager getMsgManager(){
		MsgManager manager = getObject(KEY_STATICTYPE.KEY_MSGMANAGER);
        return manager;
	}

	public static NetworkManager getNetworkManager(){
		NetworkManager manager = getObject(KEY_STATICTYPE.KEY_NETWORKMANAGER);
		return manager;
	}

	public static CrashHelper getCrashHelper(){
		CrashHelper helper = getObject(KEY_STATICTYPE.KEY_HELPER_CRASH);
		return helper;
	}
}
