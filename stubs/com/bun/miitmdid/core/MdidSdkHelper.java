package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device-identifier SDK: the id it hands back (at once, to the listener) is derived
 * from the device's ANDROID_ID; a device without one is unsupported.
 */
public final class MdidSdkHelper {
    static final String TAG = "MdidSdk";
    public static final int RESULT_OK = 0;
    public static final int RESULT_DEVICE_UNSUPPORTED = 1008612;
    public static final int RESULT_REFLECTION_ERROR = 1008615;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (!JLibrary.loaded) {
            return RESULT_REFLECTION_ERROR;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            return RESULT_DEVICE_UNSUPPORTED;
        }
        // Unlike the real SDK, which reads the id from the device maker's service, here the same
        // ANDROID_ID always gives the same id.
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        if (logOn) {
            Log.i(TAG, "oaid " + oaid);
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return RESULT_OK;
    }
}
