/*
 * Starts the SDK. init stores the context and stops with CODE_NO_APP_ID when the config holds no
 * app_id. Otherwise it goes on at once when consent was stored, or shows the consent fragment on
 * the main thread and goes on when the user agrees. The continuation registers the device through
 * AppLogManager, starts the ad module with the first id, sets the success flag and hands all four
 * ids to the callback. isSdkInitSuccess reads that flag, and AB-config listeners are passed on to
 * AppLogManager.
 */
package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.ad.LGAdInit;
import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;

/**
 * The SDK's entry: init asks for privacy consent the first time, then registers the device,
 * serves the AB config and reports the device ids.
 */
public final class LGSDKCore {

    public static final String TAG = "LGSDKCore";
    public static final int CODE_NO_APP_ID = -1001;

    /**
     * Written once init completes and read by isSdkInitSuccess; volatile so that a read on another
     * thread sees the write.
     */
    private static volatile boolean sdkInitSuccess;

    private LGSDKCore() {
    }

    public static void init(final Context context, final LGSdkInitCallback callback) {
        // Set before anything else, so the context is held even when init stops on a missing
        // app_id.
        ContextHolder.init(context);
        final String appId = ConfigUtils.getString("app_id", "");
        if (appId.isEmpty()) {
            LogUtils.e(TAG, "init failed: no app_id in the config");
            if (callback != null) {
                callback.onInitFailed(CODE_NO_APP_ID, "app_id is empty, check " + ConfigUtils.CONFIG_FILE);
            }
            return;
        }
        if (SpUtils.getSp("lg_init_config").getBoolean("key_is_agree_privacy_policy", false)) {
            onPrivacyAgreed(context, appId, callback);
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyFragment.show(new PrivacyPolicyFragment.AgreeCallback() {
                    @Override
                    public void onAgree() {
                        onPrivacyAgreed(context, appId, callback);
                    }
                });
            }
        });
    }

    private static void onPrivacyAgreed(Context context, String appId, LGSdkInitCallback callback) {
        // ids is indexed 0 to 3 in the order start documents: device, install, ss and user unique
        // id.
        String[] ids = AppLogManager.getInstance().start(context, appId);
        LGAdInit.init(appId, ConfigUtils.getString("app_name", ""), ids[0], ConfigUtils.getBoolean("lg_ad_debug", false));
        sdkInitSuccess = true;
        LogUtils.log(TAG, "init success, device id " + ids[0]);
        if (callback != null) {
            callback.onInitSuccess(ids[0], ids[1], ids[2], ids[3]);
        }
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }

    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }
}
