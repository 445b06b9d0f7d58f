package com.ss.union.game.sdk.server;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the device-registration service (a server): it issues a device's ids from its
 * ANDROID_ID and app id, so the same device gets the same ids on every run.
 */
public final class DeviceRegisterServer {

    public static final String TAG = "DeviceRegisterServer";

    private DeviceRegisterServer() {
    }

    /** Answers {deviceId, installId, ssId, userUniqueId} for this device and app. */
    public static String[] register(Context context, String appId) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + "/" + appId;
        String deviceId = String.valueOf(id(seed + "/device"));
        String installId = String.valueOf(id(seed + "/install"));
        String ssId = Long.toHexString(id(seed + "/ss"));
        String[] ids = {deviceId, installId, ssId, deviceId};
        Log.i(TAG, "register app " + appId + " -> did " + deviceId + ", iid " + installId + ", ssid " + ssId);
        return ids;
    }

    private static long id(String text) {
        long hash = 1125899906842597L;
        for (int i = 0; i < text.length(); i++) {
            hash = 31 * hash + text.charAt(i);
        }
        return 1000000000000L + Math.abs(hash % 9000000000000L);
    }
}
