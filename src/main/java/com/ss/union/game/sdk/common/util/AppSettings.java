/*
 * Navigator builds an intent for the system's details screen of this app's package and starts it
 * from a fragment, returning whether the screen was started.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ss.union.game.sdk.common.util.log.LogUtils;

/**
 * The app's page in the system settings.
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static final class Navigator {

        private Navigator() {
        }

        /** Opens this app's settings page; the answer comes to fragment.onActivityResult(requestCode). */
        public static boolean startForResult(Fragment fragment, int requestCode) {
            Activity activity = fragment.getActivity();
            if (activity == null) {
                LogUtils.e("AppSettings", "fragment not attached, settings not opened");
                return false;
            }
            // The package URI names this app's own package, so the screen opens on its details.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                fragment.startActivityForResult(intent, requestCode);
                return true;
            } catch (RuntimeException e) {
                LogUtils.logError(e, "app settings page could not be opened");
                return false;
            }
        }
    }
}
