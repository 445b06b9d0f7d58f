package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the open ad SDK's privacy controller: the app may hand the SDK a device identifier.
 */
public abstract class TTCustomController {
    /** The app's identifier of the device; null when it has none. */
    public String getDevOaid() {
        return null;
    }
}
