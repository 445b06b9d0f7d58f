package com.bytedance.msdk.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the mediation ad SDK's entry: keeps the config it was started with in memory and
 * logs it; its ads load only once it is started.
 */
public final class TTAdsSdk {

    public static final String TAG = "TTAdsSdk";

    private static TTAdConfig config;

    private TTAdsSdk() {
    }

    public static synchronized void initialize(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null || adConfig.appId == null || adConfig.appId.isEmpty()) {
            throw new IllegalArgumentException("context and a config with an app id are required");
        }
        config = adConfig;
        Log.i(TAG, "initialize " + config);
    }

    static synchronized boolean isInitialized() {
        return config != null;
    }

    /** Applies the fields the update sets; before initialize there is nothing to update. */
    public static synchronized void updatePangleConfig(TTAdConfig update) {
        if (config == null) {
            Log.w(TAG, "updatePangleConfig before initialize, dropped");
            return;
        }
        if (update.data != null) {
            config.data = update.data;
        }
        if (update.publisherDid != null) {
            config.publisherDid = update.publisherDid;
        }
        Log.i(TAG, "updatePangleConfig " + config);
    }
}
