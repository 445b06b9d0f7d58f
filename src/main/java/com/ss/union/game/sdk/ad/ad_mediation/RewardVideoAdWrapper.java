/*
 * Wraps a loaded reward video ad so that show calls, and the show-success, close and video-error
 * events, are also recorded with the detection service and reported under the "reward" ad type.
 * The show methods delegate first and only then record a passing detection check and report
 * "ad_show". setInteractionCallback places RewardCallbackWrapper between the underlying ad and the
 * game's callback. RewardVideoListenerWrapper builds one instance per listener, from the first ad
 * it receives.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    /**
     * Must be non-null; every method calls it without a check.
     */
    private LGMediationAdRewardVideoAd ad;

    RewardVideoAdWrapper(LGMediationAdRewardVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        ad.setInteractionCallback(new RewardCallbackWrapper(callback));
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        LogUtils.debug("showRewardVideoAd ");
        // Because the delegate runs before the detection record, a show that throws records
        // nothing. The full-screen wrapper uses the opposite order.
        ad.showRewardVideoAd(activity);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        AdEventReporter.reportAdEvent("ad_show", null, "reward", -1);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes) {
        LogUtils.debug("showRewardVideoAd with scenes " + groMoreRitScenes + " customRitScenes " + customRitScenes);
        ad.showRewardVideoAd(activity, groMoreRitScenes, customRitScenes);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        AdEventReporter.reportAdEvent("ad_show", null, "reward", -1);
    }

    /**
     * Each event reaches the game's callback before any report. Click, reward verification, skip
     * and completion are forwarded with no report at all.
     */
    static class RewardCallbackWrapper implements InteractionCallback {
        private InteractionCallback callback;

        RewardCallbackWrapper(InteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRewardClick() {
            callback.onRewardClick();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float amount, String rewardName) {
            this.callback.onRewardVerify(rewardVerify, amount, rewardName);
        }

        @Override
        public void onRewardedAdClosed() {
            this.callback.onRewardedAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventReporter.reportAdEvent("ad_close", null, "reward", -1);
        }

        @Override
        public void onRewardedAdShow() {
            this.callback.onRewardedAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // 1 marks a successful show.
            AdEventReporter.reportAdEvent("ad_show_callback", null, "reward", 1);
        }

        @Override
        public void onSkippedVideo() {
            this.callback.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            this.callback.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            this.callback.onVideoError();
            // A video error is reported as a show result of 0, so one ad can produce both a 1 from
            // the show callback and a 0 here.
            AdEventReporter.reportAdEvent("ad_show_callback", null, "reward", 0);
        }
    }
}
