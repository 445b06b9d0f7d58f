/*
 * Shows a loaded splash ad in a full-screen overlay window added to the caller's activity. It
 * relays the SDK's click, show, skip and dismiss events to the caller's InteractionCallback on the
 * main thread. The callback must be set before showAd, which registers an SDK listener, adds a
 * container view through the window manager and asks the SDK to render into it. dismissSplash
 * removes the overlay and reports onAdDismiss at most once, guarded by destroyed. destroy releases
 * the SDK ad first and then does the same.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import com.ss.union.game.sdk.common.util.MainThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

import java.util.Objects;

/**
 * 开屏广告
 */
public class SplashAdImpl implements LGMediationAdSplashAd {

    public static final String SPLASH_TAG = "LGMediationAdSplashAdImpl";
    private TTSplashAd splashAd;
    /**
     * Must be non-null whenever dismissSplash runs, since it is called there without a check;
     * showAd enforces this before anything is shown.
     */
    private InteractionCallback interactionCallback;
    /**
     * One-shot flag: once true, dismissSplash neither removes the view again nor repeats
     * onAdDismiss.
     */
    private boolean destroyed = false;
    /**
     * Stored by showAd so dismissSplash removes the overlay from the same activity window it was
     * added to.
     */
    private Activity activity;
    /**
     * Non-null from the first showAd that gets past its checks, and never cleared, so it also
     * blocks any later showAd on this instance.
     */
    private FrameLayout containerView;

    public SplashAdImpl(TTSplashAd ad) {

        this.splashAd = ad;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void showAd(final Activity activity) {
        // Off the main thread, the same call is reposted through MainThreadUtils and this
        // invocation returns, so everything below runs on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }


        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() start");
        if (activity == null) {
            LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() activity = null");
            return;
        }
        // A second showAd is ignored once a container exists, including after dismissal, so each
        // SplashAdImpl is shown at most once.
        if (containerView != null) {
            LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() mContainerView != null");
            return;
        }
        this.activity = activity;

        // The check runs before any listener registration or window change, so a missing callback
        // throws NullPointerException without leaving an overlay behind.
        Objects.requireNonNull(interactionCallback, "must set InteractionCallback before showSplashAd");
        
        // Each SDK event below is logged and then reposted to the main thread before touching the
        // callback or the window.
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() onAdClicked");
                //用户点击了广告
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onAdClicked();
                    }
                });

            }

            @Override
            public void onAdDismiss() {
                LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() onAdDismiss");
                //广告关闭
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss is routed through dismissSplash, which removes the overlay and
                        // then reports onAdDismiss, instead of calling the callback directly.
                        dismissSplash();
                    }
                });
            }

            @Override
            public void onAdShow() {
                LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() onAdShow");
                //广告开始展示
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onAdShow();
                    }
                });
            }

            @Override
            public void onAdSkip() {
                LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() onAdSkip");
                //广告被跳过
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onAdSkip();
                        // After onAdSkip, destroy releases the SDK ad and removes the overlay.
                        // Unless already dismissed, the callback therefore also receives
                        // onAdDismiss right after onAdSkip.
                        destroy();
                    }
                });
            }

        });
        // The container is created before the try, so dismissSplash can still remove it if a step
        // below throws.
        containerView = new FrameLayout(activity);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A translucent application-type window, flagged fullscreen and sized match-parent both
        // ways, so the ad covers the whole activity.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        try {
            // The container must be attached to the window before splashAd.showAd renders into it.
            activity.getWindowManager().addView(containerView, params);

            splashAd.showAd(containerView);

            LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() addView success");
        } catch (Throwable thr) {
            LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showSplashVideoAd() addView error " + thr.getMessage());

            // Any failure while adding or rendering closes the splash, so the caller still gets
            // onAdDismiss as the end of the flow.
            dismissSplash();
        }
    }

    @Override
    public void destroy() {
        // Errors from the SDK's destroy are swallowed so dismissSplash still runs.
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable ignored) {
        }
        dismissSplash();
    }

    private void dismissSplash() {
        if (!destroyed) {
            destroyed = true;
            try {
                if (containerView != null) {
                    // Children are cleared before the container is detached. Failures here, such
                    // as a container that never got attached, are ignored so onAdDismiss is still
                    // delivered.
                    containerView.removeAllViews();
                    // activity is non-null here because showAd assigns it before creating
                    // containerView.
                    activity.getWindowManager().removeView(containerView);
                }
            } catch (Throwable ignored) {
            }
            interactionCallback.onAdDismiss();
        }
    }

}
