package com.ss.union.game.sdk.core.applog;

/**
 * Results are delivered on the main thread; a callback registered early waits until the device is
 * registered.
 */
public interface AppLogCallback {

    /** The app id and this device's unique id, once the device is registered. */
    void onResult(String appId, String uuid);
}
