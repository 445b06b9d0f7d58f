package com.ss.union.game.sdk.core.vapp;

/**
 * The float ball's ad-coupon mode. The ball itself is not in this project; this keeps its mode
 * flag and logs each change.
 */
public final class LGFloatBallUtils {

    private static final String TAG = "LGFloatBallUtils";

    private static volatile boolean adVolumeMode;

    private LGFloatBallUtils() {
    }

    public static boolean isAdVolumeMode() {
        return adVolumeMode;
    }

    public static void exitAdVolumeMode() {
        adVolumeMode = false;
        VAppLog.log(TAG, "float ball left ad-coupon mode");
    }
}
