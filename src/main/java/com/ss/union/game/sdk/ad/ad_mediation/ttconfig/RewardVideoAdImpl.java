/*
 * Wraps a mediation reward-video ad object so callers see only the LGMediationAdRewardVideoAd
 * interface. destroy and isReady pass straight to the wrapped ad, while both show overloads first
 * require an InteractionCallback, move themselves onto the main thread, and then start the ad with
 * a listener. That listener logs each ad event and re-posts it to the stored callback on the main
 * thread. The order of calls is fixed: setInteractionCallback must come before either show method,
 * or the show call throws a NullPointerException.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.core.common.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {
    /**
     * Log tag passed to every Logger.e call in this class.
     */
    private static final String MEDIATION_AD_TAG = "fun_ad_Mediation \u7f51\u76df\u5e7f\u544a";

    private TTRewardAd rewardAd;
    /**
     * Read by each listener Runnable when it runs, not captured at show time, so replacing the
     * callback after showing sends later events to the new one.
     */
    private InteractionCallback callback;


    /**
     * Package-private, so only code in this package can build the wrapper around an already
     * created ad.
     */
    RewardVideoAdImpl(TTRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public void destroy() {
        // Only the wrapped ad is released; the stored callback stays set on this wrapper.
        rewardAd.destroy();
    }

    @Override
    public boolean isReady() {
        // Readiness comes entirely from the wrapped ad; this class keeps no loaded state of its
        // own.
        return rewardAd.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // No null check is made here; a null callback is rejected only when a show method is
        // called.
        this.callback = callback;
    }

    @MainThread
    @Override
    public void showRewardVideoAd(final Activity activity) {
        // The check runs before any thread hop, so the NullPointerException reaches the original
        // caller instead of being thrown inside a posted Runnable.
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");
        // The ad must be shown from the main thread, so re-dispatch there if needed
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The re-posted call runs the null check again and then passes the looper
                    // test, because it now runs on the main thread.
                    showRewardVideoAd(activity);
                }
            });
            // Returning here keeps the off-thread call from also showing the ad, which would show
            // it twice.
            return;
        }
        Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() start");
        // Each listener method logs first and then posts, so callback methods always run on the
        // main thread, whatever thread the ad delivers events on.
        rewardAd.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() show");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardClick() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() click");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // The reward values are copied into final locals before posting, so the Runnable
                // uses a snapshot and does not touch rewardItem later.
                final boolean rewardVerify = rewardItem.rewardVerify();
                final float amount = rewardItem.getAmount();
                // TextUtils.isEmpty is true for both null and "", so the callback never gets a
                // null name; for example, a null reward name is passed on as "".
                final String rewardName = TextUtils.isEmpty(rewardItem.getRewardName()) ? "" : rewardItem.getRewardName();
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() reward verify rewardVerify= " + rewardVerify +
                        " amount= " + amount + " rewardName= " + rewardName);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() close");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() complete");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Complete, error and skip are forwarded one for one, without any change
                        // to the order or count of events.
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() error");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() skip");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customizeScenes) {
        // This overload carries no @MainThread annotation, but it still requires the callback
        // first and hops to the main thread itself.
        Objects.requireNonNull(callback, "must set InteractionCallback before showRewardVideoAd");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, scenes, customizeScenes);
                }
            });
            return;
        }
        // A null scene makes this fall back to the plain show, so customizeScenes is ignored in
        // that case; the fallback runs its own checks again, which pass on the main thread.
        if (scenes == null) {
            showRewardVideoAd(activity);
            return;
        }
        // The extras map always holds both keys; customizeScenes may be null, which HashMap
        // accepts as a value.
        Map<TTAdConstant.GroMoreExtraKey, Object> map = new HashMap<>();
        map.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, scenes);
        map.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeScenes);
        Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes start");
        // This listener matches the one in the plain overload except for its log text, so any
        // change to event forwarding must be made in both.
        rewardAd.showRewardAd(activity, map, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes show");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardClick() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes click");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                final boolean rewardVerify = rewardItem.rewardVerify();
                final float amount = rewardItem.getAmount();
                // Same null-to-empty rule as the plain overload: a missing or empty reward name
                // reaches the callback as "".
                final String rewardName = TextUtils.isEmpty(rewardItem.getRewardName()) ? "" : rewardItem.getRewardName();
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes  reward verify rewardVerify= " + rewardVerify +
                        " amount= " + amount + " rewardName= " + rewardName);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // rewardVerify, amount and rewardName are the values captured before
                        // posting, not read again from rewardItem.
                        callback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes close");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes complete");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes  error");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                Logger.e(MEDIATION_AD_TAG, "showRewardVideoAd() with scenes  skip");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skip is forwarded in the same way as the other events, as a main-thread
                        // post to whatever callback is stored when the post runs.
                        callback.onSkippedVideo();
                    }
                });
            }
        });
    }
}
