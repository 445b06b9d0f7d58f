package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.support.annotation.c0;
import android.support.annotation.f0;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Public ad API: personalization control, the four ad loaders and a version query.
 */
public interface LGMediationAdService {

    void blockPersonalizedAds(boolean isBlock);

    String personalizedAdsStatus();

    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, @f0 MediationRewardVideoAdListener listener);

    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener);

    String getSDKVersion();

    interface MediationRewardVideoAdListener {
        @c0
        void onError(int code, String message);

        @c0
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd);

        /**
         * A cached callback can follow the load callback once the video is ready to play.
         */
        @c0
        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    interface MediationSplashAdListener {
        @c0
        void onError(int code, String message);

        /**
         * Splash ads have a separate timeout path in addition to onError.
         */
        @c0
        void onTimeout();

        @c0
        void onSplashAdLoad(LGMediationAdSplashAd ad);
    }

    interface MediationBannerAdListener {
        @c0
        void onBannerAdLoad(LGMediationAdBannerAd ad);

        @c0
        void onError(int code, String message);
    }

    interface MediationFullScreenVideoAdListener {
        @c0
        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        @c0
        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);

        @c0
        void onError(int code, String message);
    }

}
