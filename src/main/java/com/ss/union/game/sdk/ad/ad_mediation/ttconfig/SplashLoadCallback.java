/*
 * Converts the mediation SDK's splash load outcome into main-thread listener calls. Success,
 * failure and timeout each post a different runnable to the main looper. Only success builds a
 * SplashAdImpl, and timeout goes to onTimeout, so it never arrives as an error code.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class SplashLoadCallback implements TTSplashAdLoadCallback {
    final MediationAdServiceImpl service;
    final LGMediationAdService.MediationSplashAdListener listener;
    final TTSplashAd ad;
    private Handler mainHandler;

    SplashLoadCallback(MediationAdServiceImpl service, LGMediationAdService.MediationSplashAdListener listener, TTSplashAd ad) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;

        // A main-looper handler is created once per load and shared by all three event methods, so
        // each listener call runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    //开屏广告加载超时回调
    @Override
    public void onAdLoadTimeout() {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadSplashAd() timeout");
        mainHandler.post(new SplashTimeoutRunnable(this));
    }

    //开屏广告加载失败
    @Override
    public void onSplashAdLoadFail(AdError adError) {
        final int code = adError.code;
        // A null or empty SDK message becomes ""; for example, an error with message null reaches
        // onError as (code, "").
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadSplashAd() fail " + adError.toString());

        mainHandler.post(new SplashErrorRunnable(this, code, message));
    }

    //开屏广告加载成功
    @Override
    public void onSplashAdLoadSuccess() {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadSplashAd() load success");
        mainHandler.post(new SplashLoadRunnable(this));
    }


}
