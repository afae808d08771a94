/*
 * Lazily created singleton that reads fixed Build fields: OS release, device name and
 * manufacturer. The context argument is not used.
 */
package com.ralveria.module.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device facts shown on the player's test overlay.
 */
public class DeviceHelper {
    private String TAG = "xlh*DeviceHelper";
    private static DeviceHelper mInstance = null;

    private DeviceHelper() {
    }

    public static DeviceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DeviceHelper();
        }
        return mInstance;
    }

    public String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public String getProductdevice() {
        // Build.DEVICE is the industrial device name, not the marketing model.
        return Build.DEVICE;
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }
}
