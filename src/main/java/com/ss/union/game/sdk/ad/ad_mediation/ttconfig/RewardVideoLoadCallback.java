/*
 * Turns the mediation SDK's reward video load events into main-thread listener calls. Load
 * success, caching and failure are each logged and then posted as a separate runnable, which reads
 * listener and ad from this object. Because ad is the single wrapper created before loading, the
 * success and cached callbacks give the listener the identical object.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class RewardVideoLoadCallback implements TTRewardedAdLoadCallback {

    final MediationAdServiceImpl service;
    final LGMediationAdService.MediationRewardVideoAdListener listener;
    final LGMediationAdRewardVideoAd ad;
    private Handler mainHandler;

    RewardVideoLoadCallback(MediationAdServiceImpl service, LGMediationAdService.MediationRewardVideoAdListener listener, LGMediationAdRewardVideoAd ad) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;

        // Each callback creates its own main-looper handler; posting through it moves every
        // listener call onto the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    //广告加载成功(视频加载成功)
    @Override
    public void onRewardVideoAdLoad() {

        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadRewardVideoAd() AdLoaded");

        mainHandler.post(new RewardVideoLoadRunnable(this));
    }

    //广告加载缓存成功

    @Override
    public void onRewardVideoCached() {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadRewardVideoAd() Cached");
        mainHandler.post(new RewardVideoCachedRunnable(this));
    }

    //广告加载失败
    @Override
    public void onRewardVideoLoadFail(AdError adError) {

        final int code = adError.code;
        // A null or empty message becomes "" so listeners need no null check; for example, message
        // null is delivered as (code, "").
        final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadRewardVideoAd() fail " + adError.toString());

        mainHandler.post(new RewardVideoErrorRunnable(this, code, message));
    }


}
