package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

/**
 * Stand-in for the mediation ad SDK's splash ad. A load takes AdStandIn.LOAD_TIME_MS, so a shorter
 * timeout times out; a slot it can't load falls back to the given open-network slot. Shown, the
 * placeholder has a "skip" button and dismisses itself after AdStandIn.SPLASH_TIME_MS.
 */
public class TTSplashAd {
    private static final String TAG = "TTSplashAd";

    private final String codeId;
    private boolean loaded;
    private TTSplashAdListener listener;
    private ViewGroup container;
    private View view;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            removeView();
            listener.onAdDismiss();
        }
    };

    public TTSplashAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo fallback, final TTSplashAdLoadCallback callback,
                       int timeOut) {
        AdError error = AdStandIn.loadError(codeId);
        if (error != null && error.code == AdError.ERROR_CODE_NO_AD_SLOT && fallback != null) {
            error = AdStandIn.loadError(fallback.getAdNetworkSlotId());
        }
        Log.i(TAG, "load " + codeId + " fallback=" + fallback + " timeout=" + timeOut + " " + adSlot);
        if (timeOut > 0 && timeOut < AdStandIn.LOAD_TIME_MS) {
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdLoadTimeout();
                }
            }, timeOut);
            return;
        }
        final AdError result = error;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSplashAdLoadFail(result);
                    return;
                }
                loaded = true;
                callback.onSplashAdLoadSuccess();
            }
        }, AdStandIn.LOAD_TIME_MS);
    }

    public void setTTAdSplashListener(TTSplashAdListener splashListener) {
        listener = splashListener;
    }

    public void showAd(ViewGroup parent) {
        Log.i(TAG, "show " + codeId + " loaded=" + loaded);
        if (!loaded || parent == null) {
            return;
        }
        loaded = false;
        container = parent;
        view = AdStandIn.placeholder(parent.getContext(), "skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.cancel(dismiss);
                listener.onAdSkip();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, 0);
        AdStandIn.post(dismiss, AdStandIn.SPLASH_TIME_MS);
    }

    public void destroy() {
        AdStandIn.cancel(dismiss);
        removeView();
        loaded = false;
    }

    private void removeView() {
        if (container != null && view != null) {
            container.removeView(view);
        }
        view = null;
    }
}
