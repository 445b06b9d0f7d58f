package com.ss.union.game.sdk.core.vapp;

/**
 * The float ball's ad-coupon mode. The ball itself is not in this project; this logs each change
 * of its mode.
 */
public final class LGFloatBallUtils {

    private static final String TAG = "LGFloatBallUtils";

    private LGFloatBallUtils() {
    }

    public static void exitAdVolumeMode() {
        // This only logs; no state changes here.
        VAppLog.log(TAG, "float ball left ad-coupon mode");
    }
}
