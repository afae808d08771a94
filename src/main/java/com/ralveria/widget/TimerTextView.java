/*
 * Counts down whole seconds on screen by posting itself to the view's queue every 1000 ms,
 * decrementing and showing the remaining count while running and above zero. The timeout callback
 * fires on the tick that finds the count at zero.
 */
package com.ralveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.ralveria.baseUi.MTextView;

/**
 * @brief 计时器
 */
public class TimerTextView extends MTextView implements java.lang.Runnable {
    private long msecond;
    private TimeOutCallBack mCallBack;
    private boolean run = false;  
    private String mTAG = "demo*TimerTextView";
    
    public TimerTextView(Context context, AttributeSet attrs) {  
            super(context, attrs);  
    }  
      
    /**
     * @brief 设置倒计时时间
     * @param time 参数代表秒数
     */
    public void setTimes(long time) {  
            msecond = time;  
    }  
      
    /**
     * @brief 非公共方法
     */
    private void ComputeTime() {  
            msecond = msecond - 1;  
    }  

    /**
     * @brief 判断是否运行
     * @return true,代表已经运行
     */
    public boolean isRun() {
            return run;
    }

    public void beginRun() {
            run = true;
            // A tick still queued from before a stopRun would run a second chain.
            removeCallbacks(this);
            run();
    }

    public void stopRun() {
            run = false;  
    }

    public long getTime() {  
            return msecond;  
    }  
      
    @Override  
    protected void onDetachedFromWindow() { 
        super.onDetachedFromWindow();  
        // Drops the pending tick so a detached view stops counting.
        removeCallbacks(this); 
        Log.d(mTAG, "onDetachedFromWindow");
    }

    @Override
    public void run() {  
            // This check runs before the run flag is tested, so a tick that finds zero fires the
            // callback even after stopRun. With setTimes(3), beginRun shows 2 at once, then 1 and
            // 0 a second apart, and the callback runs one second after 0 appears.
            if (msecond == 0 && mCallBack != null) {  
                    mCallBack.onTimeOperation();  
            }  
            if (run && msecond > 0) {  
                    ComputeTime();  
                    String strTime = "倒计时 " + msecond  + " 秒";
                    setText(strTime);  
                    postDelayed(this, 1000);  
            } else {
                    removeCallbacks(this);  
            }  
    }

    /**
     * @brief 在时间到达的时候可以响应回调处理
     */
    public interface TimeOutCallBack {  
            public void onTimeOperation();  
    }  
    
    public void setTimeOutCallBack(TimeOutCallBack callback) {  
            this.mCallBack = callback;  
    }
}
