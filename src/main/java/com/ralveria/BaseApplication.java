package com.ralveria;

import android.app.Application;
import android.os.Handler;

import com.ralveria.common.Common;

/**
 * Application base: readies the shared helpers before any screen.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts; the Handler made here is tied to the main looper.
        Common.init(this, new Handler());
    }
}
