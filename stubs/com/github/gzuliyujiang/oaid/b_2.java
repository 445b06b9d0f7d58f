package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device-identifier library's OAID lookup (called under its short names): a
 * device gives an OAID when it has an ANDROID_ID, and the OAID is derived from it.
 */
public final class b_2 {

    public static final String TAG = "OAID";

    private b_2() {
    }

    /** Whether the device gives an OAID. */
    public static boolean w(Context context) {
        return context != null && androidId(context) != null;
    }

    /** Hands the OAID to the callback, or the error when there is none. */
    public static void l(Context context, d_2 callback) {
        String androidId = context == null ? null : androidId(context);
        if (androidId == null) {
            callback.b(new IllegalStateException("the device gives no OAID"));
            return;
        }
        // Derived from ANDROID_ID here; the library asks the device maker's OAID service.
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        Log.i(TAG, "oaid " + oaid);
        callback.a(oaid);
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? null : id;
    }
}
