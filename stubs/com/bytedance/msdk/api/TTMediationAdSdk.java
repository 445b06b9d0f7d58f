package com.bytedance.msdk.api;

import android.util.Log;

/**
 * Stand-in for the mediation ad SDK's runtime settings: the publisher's device id goes into the
 * running config.
 */
public final class TTMediationAdSdk {

    private TTMediationAdSdk() {
    }

    public static void setPulisherDid(String did) {
        Log.i(TTAdsSdk.TAG, "publisher did " + did);
        TTAdsSdk.updatePangleConfig(new TTAdConfig.Builder().setPublisherDid(did).build());
    }
}
