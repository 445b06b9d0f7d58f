package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the device-identifier SDK's library loader; MdidSdkHelper works only after it ran.
 */
public final class JLibrary {
    static volatile boolean loaded;

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        loaded = true;
        Log.i(MdidSdkHelper.TAG, "library loaded");
    }
}
