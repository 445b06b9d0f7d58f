/*
 * Wraps a loaded mediation full-screen video ad, so that showing it and its events go through the
 * LGMediationAdFullScreenVideoAd interface. setInteractionCallback must be called before either
 * show method, which throws NullPointerException on the calling thread when no callback is set.
 * Both show methods move to the main thread, then call showFullAd with a listener. That listener
 * logs each SDK event and reposts it to the stored callback on the main thread. The scene-aware
 * overload falls back to the plain one when no scene is given. destroy and isReady pass straight
 * through to the SDK ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

import com.ss.union.game.sdk.common.util.MainThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {
    private TTFullVideoAd fullVideoAd;

    /**
     * The constructor is package-private, so only code in this package wraps SDK ads.
     */
    FullScreenVideoAdImpl(TTFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public void destroy() {
        this.fullVideoAd.destroy();
    }

    @Override
    public boolean isReady() {
        return this.fullVideoAd.isReady();
    }

    /**
     * The listeners read this field when each posted event runs, so a callback set later also gets
     * events from a show already in progress.
     */
    private InteractionCallback callback;

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @MainThread
    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // The callback check runs before the thread hop, so a missing callback fails right away in
        // the caller's thread.
        Objects.requireNonNull(this.callback, "must set InteractionCallback before call show");
        // Off the main thread, the call is re-posted with the same activity and returns; the SDK
        // show call is made only on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }
        LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() Start");

        // Every SDK callback is logged at once but reaches the caller only through a post to the
        // main thread, after the SDK callback has returned.
        this.fullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() show");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() click");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() close");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The close event is only forwarded; the ad is not destroyed here, so
                        // calling destroy() is left to the caller.
                        callback.onFullVideoAdClosed();
                    }
                });

            }

            @Override
            public void onVideoComplete() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() complete");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() error");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }


            @Override
            public void onSkippedVideo() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() skip");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }

        });
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        // This check also runs before the thread hop, matching the plain overload.
        Objects.requireNonNull(this.callback, "must set InteractionCallback before call show");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }

        // With no scene, this overload acts just like showFullScreenVideoAd(activity), and
        // customizeRitScenes is ignored.
        if (ritScenes == null) {
            showFullScreenVideoAd(activity);
            return;
        }

        // The extra map passes the preset scene together with the custom scene name to showFullAd.
        // HashMap accepts a null customizeRitScenes, so it is passed on as it is.
        Map<TTAdConstant.GroMoreExtraKey, Object> extraData
                = new HashMap<TTAdConstant.GroMoreExtraKey, Object>();
        extraData.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        extraData.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
        LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() with scenes  Start");
        // This listener forwards the same six events as the plain overload, in the same way; only
        // its log text differs.
        this.fullVideoAd.showFullAd(activity, extraData, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() show");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() with scenes click");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() with scenes close");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClosed();
                    }
                });

            }

            @Override
            public void onVideoComplete() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() with scenes complete");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() with scenes error");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }


            @Override
            public void onSkippedVideo() {
                LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showFullScreenVideoAd() with scenes skip");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }

        });
    }

}
