package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the open ad SDK's ad manager; here it only tells the SDK's version.
 */
public final class TTAdManager {

    TTAdManager() {
    }

    public String getSDKVersion() {
        // Fixed here, not the SDK's real version.
        return TTAdSdk.SDK_VERSION;
    }
}
