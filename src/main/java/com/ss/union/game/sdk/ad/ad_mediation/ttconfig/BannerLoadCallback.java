/*
 * Receives the mediation SDK's banner load result, logs it, and reposts it to the main looper as a
 * BannerLoadRunnable on success or a BannerErrorRunnable on failure. Those runnables read the
 * listener, view and dto fields from this object. For that reason the fields are package-visible
 * and final, fixed at construction by loadBannerAd.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class BannerLoadCallback implements TTAdBannerLoadCallBack {

    final MediationAdServiceImpl service;
    final LGMediationAdService.MediationBannerAdListener listener;
    final TTBannerView view;
    final LGMediationAdNativeBannerAdDTO dto;
    private Handler mainHandler;

    BannerLoadCallback(MediationAdServiceImpl service, LGMediationAdService.MediationBannerAdListener listener, TTBannerView view, LGMediationAdNativeBannerAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.view = view;
        this.dto = dto;

        // The handler is bound to the main looper here, so every result it posts reaches the
        // listener on the UI thread, whichever thread the SDK used to call this callback.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    //广告加载失败
    @Override
    public void onAdFailedToLoad(AdError adError) {
        final int code = adError.code;
        // A null or empty SDK message becomes "", so onError never receives null text; for
        // example, an error with message null arrives as (code, "").
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadBannerAd() fail " + adError.toString());
        mainHandler.post(new BannerErrorRunnable(this, code, message));
    }


    //banner广告加载成功
    @Override
    public void onAdLoaded() {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadBannerAd() AdLoaded");
        mainHandler.post(new BannerLoadRunnable(this));
    }
}
