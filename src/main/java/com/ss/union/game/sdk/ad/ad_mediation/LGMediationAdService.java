/*
 * Declares the ad service offered to the game. It has switches for personalized ads, a version
 * query, and one load method per ad format (reward video, splash, banner and full-screen video),
 * each paired with its own listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

public interface LGMediationAdService {

    void blockPersonalizedAds(boolean isBlock);

    /**
     * Reports the personalized-ads state as a String rather than a boolean.
     */
    String personalizedAdsStatus();

    /**
     * Each load takes the Activity, a DTO with the request settings and a listener; the load
     * methods return void, so outcomes reach the caller through the listener.
     */
    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, @NonNull MediationRewardVideoAdListener listener);

    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener);

    String getSDKVersion();

    interface MediationRewardVideoAdListener {
        @MainThread
        void onError(int code, String message);

        @MainThread
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd);

        @MainThread
        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    /**
     * Splash loading has a separate onTimeout callback besides onError, so a listener must handle
     * both to learn that no ad arrived.
     */
    interface MediationSplashAdListener {
        @MainThread
        void onError(int code, String message);

        @MainThread
        void onTimeout();

        @MainThread
        void onSplashAdLoad(LGMediationAdSplashAd ad);
    }

    interface MediationBannerAdListener {
        @MainThread
        void onBannerAdLoad(LGMediationAdBannerAd ad);

        @MainThread
        void onError(int code, String message);
    }

    interface MediationFullScreenVideoAdListener {
        @MainThread
        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        @MainThread
        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);

        @MainThread
        void onError(int code, String message);
    }

}
