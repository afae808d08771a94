/*
 * Filters Android log output by a static threshold: debug calls carry level 1, release calls level
 * 2, and a message reaches Log.i or Log.e only when its level is at least logLevel.
 */
package com.ralveria.module.utils;

import android.util.Log;

public class LogHelper {
    public static int logLevel = 0;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debugLog(String logLabel, String message) {
        debugLog(logLabel, message, 1);
    }

    public static void debugError(String logLabel, String message) {
        debugError(logLabel, message, 1);
    }

    public static void releaseLog(String logLabel, String message) {
        debugLog(logLabel, message, 2);
    }

    public static void releaseError(String logLabel, String message) {
        debugError(logLabel, message, 2);
    }

    public static int getLogLevel() {
        return logLevel;
    }

    //private

    private static void debugLog(String logLabel, String message, int level) {
        // With the default threshold 0 everything prints; setting 2 drops debug calls (1 < 2) but
        // keeps release ones, and 3 silences both.
        if (level >= logLevel) {
            Log.i(logLabel, message);
        }
    }
    private static void debugError(String logLabel, String message, int level) {
        if (level >= logLevel) {
            Log.e(logLabel, message);
        }
    }
}
