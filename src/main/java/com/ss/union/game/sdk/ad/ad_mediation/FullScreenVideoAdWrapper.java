/*
 * Wraps a loaded full-screen video ad so that each show call, and the close and show-success
 * events, are also recorded with the detection service and reported through AdEventReporter under
 * the "full" ad type. Show calls record a passing detection check before delegating, then report
 * "ad_show". setInteractionCallback places FullScreenCallbackWrapper between the underlying ad and
 * the game's callback. Every other method delegates unchanged.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {

    /**
     * The ad being decorated; every method calls it without a check, so it must be non-null.
     */
    private LGMediationAdFullScreenVideoAd ad;

    FullScreenVideoAdWrapper(LGMediationAdFullScreenVideoAd ad) {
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
        // The game's callback is never registered directly: this wrapper forwards each event to it
        // and adds the close and show-success reports.
        ad.setInteractionCallback(new FullScreenCallbackWrapper(callback));
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        LogUtils.debug("showFullScreenVideoAd ");
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        ad.showFullScreenVideoAd(activity);
        // Reported after the delegate returns, with no code id and -1 as the result flag. In this
        // code -1 marks a plain call, while callbacks use 1 for success and 0 for failure.
        AdEventReporter.reportAdEvent("ad_show", null, "full", -1);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes) {
        LogUtils.debug("showFullScreenVideoAd with scenes " + groMoreRitScenes + " customRitScenes " + customRitScenes);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        ad.showFullScreenVideoAd(activity, groMoreRitScenes, customRitScenes);
        AdEventReporter.reportAdEvent("ad_show", null, "full", -1);
    }

    /**
     * Each event reaches the game's callback before any detection record or report, so the game
     * sees it first. The callback must be non-null because it is called without a check.
     */
    static class FullScreenCallbackWrapper implements InteractionCallback {
        private InteractionCallback callback;

        FullScreenCallbackWrapper(InteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFullVideoAdClick() {
            this.callback.onFullVideoAdClick();
        }

        @Override
        public void onFullVideoAdClosed() {
            this.callback.onFullVideoAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventReporter.reportAdEvent("ad_close", null, "full", -1);
        }

        @Override
        public void onFullVideoAdShow() {
            this.callback.onFullVideoAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // 1 marks the show as succeeded; the close report above uses -1 instead.
            AdEventReporter.reportAdEvent("ad_show_callback", null, "full", 1);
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
        }
    }
}
