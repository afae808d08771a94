/*
 * Measures the delay of a URL inside a Runnable passed to Common.startThread, and reports the
 * result with the caller's tag through a NetDelayCallBack.
 */
package com.ralveria.module.baseFunction;

import com.ralveria.common.Common;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.UtilHelper;

public class NetDelayUrl {
    private String TAG = "xlh*NetDelayServer";

    public NetDelayUrl(){

    }

    private NetDelayCallBack mCallback;

    /**
     * Returns this, so the call can be chained as new
     * NetDelayUrl().setNetDelayCallBack(cb).startDelay(tag, url).
     */
    public NetDelayUrl setNetDelayCallBack(NetDelayCallBack cb){
        mCallback = cb;
        return this;
    }

    /**
     * The tag is only passed back to the callback, so one callback can tell several measurements
     * apart.
     */
    public void startDelay(final int tag, final String delayUrl){
        LogHelper.debugLog(TAG, "startDelay tag=" + tag + "/delayUrl=" + delayUrl);
        Common.startThread(new Runnable() {
            @Override
            public void run() {
                long l = UtilHelper.getUrlDelayTime(delayUrl);
                // mCallback is read when the measurement ends, not when it starts; if no callback
                // is set by then, the result is dropped.
                if(mCallback != null){
                    mCallback.onDelaySpeed(tag, l);
                }
            }
        });
    }

    public interface NetDelayCallBack{
        void onDelaySpeed(int tag, long delay);
    }
}
