/*
 * Entry point for loading mediation ads. Each load first checks that the core SDK finished
 * initializing, runs the caller's DTO through AdParamsHandler and records the code id with the
 * detection service. It then passes the handled parameters to MediationAdServiceImpl, together
 * with a listener wrapper that keeps those parameters for its own reports. Banner and splash loads
 * are first moved onto the main thread, while full-screen and reward loads run on the calling
 * thread. Full-screen and reward loads also report "init_code_id" before the service call and
 * "ad_load" after it.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.ad.ad_mediation.ttconfig.MediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.common.AdParamsHandler;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import com.ss.union.game.sdk.common.util.ThreadUtils;

/**
 * Checks the SDK state, prepares the ad parameters and reports load events
 * before delegating to the underlying mediation service.
 */
public class MediationAdServiceHolder implements LGMediationAdService {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static MediationAdServiceHolder instance = null;
    private final LGMediationAdService service;

    private MediationAdServiceHolder() {
        // All ad requests end in this one service instance, fixed for the holder's lifetime.
        service = MediationAdServiceImpl.getInstance();
    }

    public static MediationAdServiceHolder getInstance() {
        // The unlocked check skips locking once the holder exists. The second check inside the
        // lock stops a caller that waited on the lock from building another holder.
        if (instance == null) {
            synchronized (MediationAdServiceHolder.class) {
                if (instance == null) {
                    instance = new MediationAdServiceHolder();
                }
            }
        }
        return instance;
    }

    @Override
    public void blockPersonalizedAds(boolean block) {
        service.blockPersonalizedAds(block);
        // The status is reported only after the service has applied it.
        AdEventReporter.reportPersonalAdsStatus(block);
    }

    @Override
    public String getSDKVersion() {
        return service.getSDKVersion();
    }

    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO lgMediationAdNativeBannerAdDTO, final MediationBannerAdListener listener) {
        // Off the main thread, the call reposts itself with the same arguments and returns at
        // once. The reposted call passes this check, so the init check and any listener error
        // happen on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(activity, lgMediationAdNativeBannerAdDTO, listener);
                }
            });
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                // -204 signals that the core SDK is not initialized. Unlike the other loads, the
                // banner path records no detection result in this case.
                listener.onError(-204, "SDK还未初始化完成");
            }
            return;
        }
        // Only the value returned by handle is used from here on, for the code id and for the
        // listener wrapper, so later records use the same parameters the service receives.
        LGMediationAdNativeBannerAdDTO params = AdParamsHandler.getInstance().handle(lgMediationAdNativeBannerAdDTO);
        LGDetectionManager.getDetectionParamsApi().insertParams("穿山甲banner广告位id", params.codeID);
        service.loadBannerAd(activity, params, new BannerAdListenerWrapper(params, listener));
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO mediationAdFullScreenVideoAdDTO, final MediationFullScreenVideoAdListener listener) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            // When initialization is incomplete, this failing detection record is the only trace;
            // no load events are reported.
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载，检测未通过", LGDetectionConstant.DetectionState.FAIL);
            return;
        }
        // Only this load rejects a null DTO, with -203, before the params handler sees it. The
        // reward load below passes its DTO to the handler without this check.
        if (mediationAdFullScreenVideoAdDTO == null) {
            if (listener != null) {
                listener.onError(-203, "参数错误");
            }
            return;
        }
        LGMediationAdFullScreenVideoAdDTO params = AdParamsHandler.getInstance().handle(mediationAdFullScreenVideoAdDTO);

        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载，检测未通过", LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams("聚合全屏视频广告位id", params.codeID);
        // init_code_id is reported before the service call and ad_load after it, so if the service
        // call throws, only the first report is made.
        AdEventReporter.reportAdEvent("init_code_id", params.codeID, "full", -1);
        service.loadFullScreenVideoAd(activity, params, new FullScreenVideoAdListenerWrapper(params, listener));
        AdEventReporter.reportAdEvent("ad_load", params.codeID, "full", -1);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO mediationAdRewardVideoAdDTO, @NonNull final MediationRewardVideoAdListener listener) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载，检测未通过", LGDetectionConstant.DetectionState.FAIL);
            return;
        }
        LGMediationAdRewardVideoAdDTO params = AdParamsHandler.getInstance().handle(mediationAdRewardVideoAdDTO);

        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载，检测未通过", LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams("聚合激励视频广告位id", params.codeID);
        AdEventReporter.reportAdEvent("init_code_id", params.codeID, "reward", -1);
        service.loadRewardVideoAd(activity, params, new RewardVideoListenerWrapper(params, listener));
        AdEventReporter.reportAdEvent("ad_load", params.codeID, "reward", -1);
    }

    @Override
    public void loadSplashAd(final Activity activity, final LGMediationAdSplashAdDTO splashAdDTO, final MediationSplashAdListener listener) {
        // Same main-thread hop as the banner load: repost with the same arguments and return.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd(activity, splashAdDTO, listener);
                }
            });
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载，检测未通过", LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        // Splash loads send nothing to AdEventReporter; only detection records and the code id are
        // kept.
        LGMediationAdSplashAdDTO params = AdParamsHandler.getInstance().handle(splashAdDTO);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载，检测未通过", LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams("穿山甲开屏广告位id", params.codeID);

        service.loadSplashAd(activity, params, new SplashListenerWrapper(params, listener));
    }

    @Override
    public String personalizedAdsStatus() {
        return service.personalizedAdsStatus();
    }
}
