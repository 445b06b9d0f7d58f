/*
 * Thin static wrappers over android.util.Log. Messages go through String.valueOf, so a null
 * message logs as the text null instead of failing.
 */
package com.ss.union.game.sdk.core.common;

import android.util.Log;

/**
 * The SDK core's logger, through android.util.Log.
 */
public final class Logger {

    public static final String TAG = "LGSDK";

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
