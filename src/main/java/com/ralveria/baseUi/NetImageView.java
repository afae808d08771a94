package com.ralveria.baseUi;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveria.module.utils.LogHelper;

/**
 * Image loaded from a url through the image loader that Common.init configures.
 */
public class NetImageView extends MImageView {
    private String TAG = "xlh*NetImageView";

    /**
     * Only the XML constructor exists, so this view comes from layouts.
     */
    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows defaultResId while loading, for an empty url and when loading fails.
     */
    public void setSrc(String url, int defaultResId) {
        LogHelper.debugLog(TAG, "setSrc url=" + url);
        // After its first load the same url is served from the memory or disk cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loads asynchronously; ImageLoader must be configured before the first call.
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
