package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the open ad SDK's entry: keeps the config it was started with, asks the app's
 * controller for the device identifier and logs both.
 */
public final class TTAdSdk {

    public static final String TAG = "TTAdSdk";
    public static final String SDK_VERSION = "0.0.1-standin";

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) {
            throw new IllegalArgumentException("context and a config with an app id are required");
        }
        // Only kept and logged; the real SDK also starts its services.
        config = adConfig;
        TTCustomController controller = adConfig.getCustomController();
        Log.i(TAG, "init " + config + " devOaid=" + (controller == null ? null : controller.getDevOaid()));
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
