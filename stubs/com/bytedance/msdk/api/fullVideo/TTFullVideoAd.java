package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;
import com.bytedance.msdk.api.TTAdConstant;

import java.util.Map;

/**
 * Stand-in for the mediation ad SDK's full-screen video ad: loads after the SDK is started and
 * plays once per load as a placeholder.
 */
public class TTFullVideoAd {
    private static final String TAG = "TTFullVideoAd";

    private final String codeId;
    private boolean ready;

    public TTFullVideoAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        final AdError error = AdStandIn.loadError(codeId);
        Log.i(TAG, "load " + codeId + " " + adSlot);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFullVideoLoadFail(error);
                    return;
                }
                ready = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        }, AdStandIn.LOAD_TIME_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        showFullAd(activity, null, listener);
    }

    public void showFullAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra,
                           final TTFullVideoAdListener listener) {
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
        AdStandIn.play(activity, new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onFullVideoAdClosed();
            }
        });
    }
}
