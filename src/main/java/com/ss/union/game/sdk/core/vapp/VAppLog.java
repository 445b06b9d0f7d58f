/*
 * Sends the float ball's coupon log lines to LogUtils, either under a tag the caller passes or
 * under the shared VApp tag.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.log.LogUtils;

/**
 * Logging for the float ball's ad-coupon work.
 */
public final class VAppLog {

    public static final String TAG = "VApp";

    private VAppLog() {
    }

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void print(String msg) {
        LogUtils.log(TAG, msg);
    }
}
