/*
 * Declares what a full-screen video ad exposes: release, a readiness check and callback
 * registration. It can be shown on the main thread either plainly or with a GroMore scene and a
 * custom scene string. InteractionCallback reports clicks, closing, showing, skipping, completion
 * and playback errors.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd {
    void destroy();

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    @MainThread
    void showFullScreenVideoAd(Activity activity);

    @MainThread
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes);

    public interface InteractionCallback {
        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onFullVideoAdShow();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();
    }
}
