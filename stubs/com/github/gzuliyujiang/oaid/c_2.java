package com.github.gzuliyujiang.oaid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the device-identifier library's IMEI lookup (called under its short name): the
 * device's IMEI through Android's telephony service.
 */
public final class c_2 {

    private c_2() {
    }

    /** The IMEI; throws when the phone-state permission is refused, there is no telephony or no IMEI. */
    public static String e(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_PHONE_STATE not granted");
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            throw new IllegalStateException("no telephony service");
        }
        String imei = telephony.getImei();
        if (imei == null) {
            throw new IllegalStateException("no IMEI on this device");
        }
        return imei;
    }
}
