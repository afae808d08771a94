package com.ralveria.module.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilHelper {
    private static String TAG = "xlh*UtilHelper";

    /**
     * A string meta-data value of the application, or null.
     */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data the bundle is null; the exception is caught and null comes back.
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionName(Context context) {
        try {
            // null when the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The current process name from /proc, or null when it cannot be read.
     */
    public static String getProcessName() {
        try {
            FileInputStream in = new FileInputStream("/proc/self/cmdline");
            // Names over 256 bytes are cut to their first 256.
            byte[] buf = new byte[256];
            int len = in.read(buf);
            in.close();
            int end = 0;
            // The name ends at the first NUL; an empty read gives -1 and so null.
            while (end < len && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Milliseconds a request to url takes, the body read in full; a failed request gives
     * Integer.MAX_VALUE, so it sorts last.
     */
    public static long getUrlDelayTime(String url) {
        long start = System.currentTimeMillis();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait up to 5 s, so a slow host can take about 10 s to fail.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // No cache, so each call times the network.
            con.setUseCaches(false);
            InputStream in = con.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
            }
            in.close();
        } catch (Exception e) {
            LogHelper.debugLog(TAG, "getUrlDelayTime url=" + url + " error=" + e);
            // A timeout, a bad url or an HTTP error status all land here.
            return Integer.MAX_VALUE;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // Counted from before connecting, so lookup, connect and the full body read all count.
        return System.currentTimeMillis() - start;
    }

    /**
     * Width in pixels of text drawn at the given text size; 0 for empty text.
     */
    public static int getStringWidth(String text, float size) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(size);
        // Cut to whole pixels: 120.9 gives 120.
        return (int) paint.measureText(text);
    }

    /**
     * The digits of s, in order ("2.1小时" gives "21"); "" when there are none.
     */
    public static String getNumberFromString(String s) {
        // A null s throws; dots are dropped too, so "2.10" gives "210".
        return s.replaceAll("[^0-9]", "");
    }
}
