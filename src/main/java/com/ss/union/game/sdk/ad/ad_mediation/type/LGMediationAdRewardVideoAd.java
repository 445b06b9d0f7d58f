/*
 * Declares what a rewarded video ad exposes: release, a readiness check and callback registration.
 * It can be shown on the main thread, optionally tagged with a GroMore scene and a custom scene
 * string.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {
    void destroy();

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    @MainThread
    void showRewardVideoAd(Activity activity);

    @MainThread
    void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes);

    public interface InteractionCallback {
        void onRewardClick();

        /**
         * Reports whether the reward was verified, together with the reward amount and name.
         */
        void onRewardVerify(boolean rewardVerify, float amount, String rewardName);

        void onRewardedAdClosed();

        void onRewardedAdShow();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();
    }
}
