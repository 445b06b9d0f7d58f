/*
 * Starts the ad stack and reports its state. init hands the app settings to MediationSdkInit along
 * with a download event logger, then starts an AdConfigChecker. isAdSDkInitFinish reports whether
 * that initialization completed.
 */
package com.ss.union.game.sdk.ad;

import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.union.game.sdk.ad.checker.AdConfigChecker;
import com.ss.union.game.sdk.ad.ad_mediation.MediationSdkInit;
import com.ss.union.game.sdk.common.util.log.LogUtils;

public class LGAdInit {
    public static boolean isAdSDkInitFinish() {
        return MediationSdkInit.isInitialized();
    }

    public static void init(String appId, String appName, String publisherDid, boolean debug) {
        // The logger writes each download event at error level and returns false from
        // shouldFilterOpenSdkLog, so this logger filters no events out.
        MediationSdkInit.init(appId, appName, publisherDid, debug, new TTDownloadEventLogger() {
            @Override
            public void onEvent(DownloadEventModel downloadEventModel) {
                LogUtils.e("OpenAdDownloadManager", "setTTAdConfig:onEvent:" + downloadEventModel.toString());
            }

            @Override
            public void onV3Event(DownloadEventModel downloadEventModel) {
                LogUtils.e("OpenAdDownloadManager", "setTTAdConfig:onV3Even:" + downloadEventModel.toString());
            }

            @Override
            public boolean shouldFilterOpenSdkLog() {
                return false;
            }
        });
        // Runs after MediationSdkInit.init returns, even when either SDK failed to start inside it
        // and the SDK was left uninitialized.
        new AdConfigChecker().start(false);
    }

    public static void syncDidToAd(String publisherDid) {
        MediationSdkInit.syncDidToAd(publisherDid);
    }

}
