/*
 * e and log take a tag, d and debug write debug lines under TAG, and logError adds the throwable's
 * stack trace. Messages pass through String.valueOf, so null is logged as "null".
 */
package com.ss.union.game.sdk.common.util.log;

import android.util.Log;

/**
 * The SDK's logging, through android.util.Log.
 */
public final class LogUtils {

    public static final String TAG = "LGSDK";

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable throwable, String msg) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
