/*
 * Sets up process-wide services and tears them down. init stores the context, configures the image
 * loader, starts the network manager and registers the shared helpers with StaticFunction, and
 * unInit undoes this. The static accessors delegate to ThreadManager and the network manager, so
 * getNetworkStateHelper and unInit need init to have run first.
 */
package com.ralveria.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.ralveria.baseUi.Util;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.baseFunction.ThreadManager;
import com.ralveria.module.broadcast.NetworkManager;
import com.ralveria.module.broadcast.NetworkStateHelper;
import com.ralveria.module.msg.MsgManager;
import com.ralveria.module.storage.PreferenceManager;
import com.ralveria.module.utils.CrashHelper;
import com.ralveria.widget.dialog.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Common {
    private static Context mContext = null;
    private static NetworkManager mNetworkManager;

    public static void init(Context context, Handler handler) {
        mContext = context;
        Util.init(mContext);
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory, and EXACTLY
        // scales images down to the target view size.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY);
        // The memory cache gets a tenth of the maximum heap, cast from long to int, for example
        // about 25.6 MB of a 256 MB limit. The disc cache is capped at 100 MiB, and denying
        // multiple sizes keeps one cached bitmap per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize((int)(Runtime.getRuntime().maxMemory() / 10))
                .defaultDisplayImageOptions(builder.build())
                .discCacheSize(100*1024*1024)
                .build();
        ImageLoader.getInstance().init(config);

        mNetworkManager = new NetworkManager().init(context);

        StaticFunction.init();
        StaticFunction.putContent(context);
        StaticFunction.putMsgManager(new MsgManager());
        StaticFunction.putDialogHelper(DialogHelper.getInstance());
        StaticFunction.putPerenceManager(PreferenceManager.getInstance(context));
        StaticFunction.putNetworkManager(mNetworkManager);
        StaticFunction.putCrashHelper(new CrashHelper(context));
    }

    public static void unInit() {
        StaticFunction.unInit();
        mContext = null;
        // Clears ThreadManager's work before stopping the network manager, which was created in
        // init.
        ThreadManager.getThreadManager().clearThread();
        mNetworkManager.unInit();
    }

    public static int startThread(Runnable runnable) {
        return ThreadManager.getThreadManager().executeThread(runnable);
    }

    public static int getRequestID() {
        return ThreadManager.getThreadManager().getRequestID();
    }

    public static NetworkStateHelper getNetworkStateHelper() {
        return mNetworkManager.getNetworkStateHelper();
    }
}
