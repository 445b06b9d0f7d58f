/*
 * Bridges the mediation SDK's full-screen video load events to the caller's listener. Each of the
 * three events (loaded, cached, failed) is logged and then posted to the main looper as its own
 * runnable. Those runnables read listener and ad from this object. Load success and cache
 * completion are separate events, so one load can produce both onFullVideoAdLoad and
 * onFullVideoCached on the listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class FullVideoLoadCallback implements TTFullVideoAdLoadCallback {

    final MediationAdServiceImpl service;
    final LGMediationAdService.MediationFullScreenVideoAdListener listener;
    final TTFullVideoAd ad;
    private Handler mainHandler;

    FullVideoLoadCallback(MediationAdServiceImpl service, LGMediationAdService.MediationFullScreenVideoAdListener listener, TTFullVideoAd ad) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;

        // The main-looper handler means listener calls happen on the UI thread even when the SDK
        // reports from another thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    //视频广告加载成功
    @Override
    public void onFullVideoAdLoad() {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadFullScreenVideoAd() AdLoaded");
        mainHandler.post(new FullVideoLoadRunnable(this));
    }

    //广告视频素材缓存成功
    @Override
    public void onFullVideoCached() {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadFullScreenVideoAd() Cached");
        mainHandler.post(new FullVideoCachedRunnable(this));
    }

    //广告加载失败
    @Override
    public void onFullVideoLoadFail(AdError adError) {
        final int code = adError.code;
        // A null or empty message is turned into "" before posting, so the listener's onError
        // never gets null.
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadFullScreenVideoAd() fail " + adError.toString());

        mainHandler.post(new FullVideoErrorRunnable(this, code, message));
    }
}
