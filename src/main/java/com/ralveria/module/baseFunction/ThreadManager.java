/*
 * A lazily created singleton that wraps a fixed pool of MAX_CONNECTIONNUM (8) threads and gives
 * each task it accepts a request id between 1 and 1000. clearThread shuts the pool down and nulls
 * it; init recreates it. While the pool is null, executeThread runs nothing and returns 0.
 */
package com.ralveria.module.baseFunction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	private static ThreadManager mThreadManager = null;
	/**
	 * The initializer can use MAX_CONNECTIONNUM even though it is declared later, because a static
	 * final int constant is inlined at compile time.
	 */
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(MAX_CONNECTIONNUM);
	public static final int MAX_CONNECTIONNUM = 8;
	private int requestCount = 0;
	public static ThreadManager getThreadManager(){
		if(mThreadManager == null){
			mThreadManager = new ThreadManager();
		}
		return mThreadManager;
	}
	
	/**
	 * 初始化线程池,注意在应用开始时候调用
	 */
	public void init(){
		 if (mThreadPool == null) {
			 mThreadPool = Executors.newFixedThreadPool(MAX_CONNECTIONNUM);
	        }
	}
	
	/**
	 * 退出时清空
	 */
	public void clearThread() {
		if (mThreadPool != null) {
			// shutdown lets tasks already queued finish but accepts no new ones.
			mThreadPool.shutdown();
		}
		mThreadPool = null;
	}
	
	public int executeThread(Runnable run){
		int requestId = 0;
		if(run != null && mThreadPool != null){
			requestId = ++requestCount;
			if(requestCount > 1000){
				requestCount = 1;
			}
			mThreadPool.execute(run);
			requestId = requestCount;
		}
		return requestId;
		
	}
	
	/**
	 * 预取下一个请求ID，不改变计数
	 */
	public int getRequestID(){
		// Returns the id the next executeThread would give, using the same wraparound: a count of
		// 1000 gives 1.
		int requestId = requestCount + 1;
		if(requestId > 1000){
			requestId = 1;
		}
		return requestId;
	}
	
	public void parseData(Runnable run){
		// The pool must exist here, because unlike executeThread this method does not check for
		// null.
		mThreadPool.execute(run);
	}
}
