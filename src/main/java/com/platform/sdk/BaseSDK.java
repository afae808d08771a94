/*
 * Abstract base for platform SDK adapters, holding the Android context, activity and account
 * string that subclasses share.
 */
package com.platform.sdk;

import android.app.Activity;
import android.content.Context;

import com.platform.IPlatformInterface;

public abstract class BaseSDK implements IPlatformInterface {
    public Context mContext;
    public Activity mActivity;

    public String mAccount = "";

    /**
     * Until this is called, mContext and mActivity stay null.
     */
    public void setContext(Context context, Activity activity){
        mContext = context;
        mActivity = activity;
    }
}
