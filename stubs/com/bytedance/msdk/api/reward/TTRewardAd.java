package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;
import com.bytedance.msdk.api.TTAdConstant;

import java.util.Map;

/**
 * Stand-in for the mediation ad SDK's reward video ad: loads after the SDK is started, plays once
 * per load as a placeholder and rewards with the slot's reward name and amount.
 */
public class TTRewardAd {
    private static final String TAG = "TTRewardAd";

    private final String codeId;
    private AdSlot slot;
    private boolean ready;

    public TTRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        slot = adSlot;
        final AdError error = AdStandIn.loadError(codeId);
        Log.i(TAG, "load " + codeId + " " + adSlot);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onRewardVideoLoadFail(error);
                    return;
                }
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        }, AdStandIn.LOAD_TIME_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        showRewardAd(activity, null, listener);
    }

    public void showRewardAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra,
                             final TTRewardedAdListener listener) {
        Log.i(TAG, "show " + codeId + " ready=" + ready + " extra=" + extra);
        if (!ready) {
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoError();
                }
            }, 0);
            return;
        }
        ready = false;
        // The reward is always verified here and carries the slot's amount and name, whereas the
        // real SDK's rewardVerify can come back false.
        final RewardItem reward = new RewardItem(true, slot.getRewardAmount(), slot.getRewardName());
        // No click or skip is possible on this placeholder, so onRewardClick and onSkippedVideo
        // never fire here, unlike in the real SDK.
        AdStandIn.play(activity, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onRewardVerify(reward);
                listener.onRewardedAdClosed();
            }
        });
    }
}
