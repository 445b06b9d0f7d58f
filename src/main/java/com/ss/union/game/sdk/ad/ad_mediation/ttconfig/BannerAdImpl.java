/*
 * Shows a mediation banner by wrapping the SDK's banner view in a BannerContainerView and adding
 * it to a parent view, and can take it down again. Each public entry point re-posts itself to the
 * main thread when called from another thread, then does its view work there. showBanner records
 * `parent` and `containerView`, and remove() later uses them to detach the banner and destroy it.
 * SDK listener events are forwarded to the caller on the main thread, and a close event removes
 * the banner before the caller hears of it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;

import com.ss.union.game.sdk.common.util.MainThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

public class BannerAdImpl implements LGMediationAdBannerAd {
    public static final String TAG = "fun_ad_Mediation \u7f51\u76df\u5e7f\u544a";

    /**
     * Set only by showBanner; remove() returns early while it is null, so removing a banner that
     * was never shown does nothing.
     */
    private ViewGroup parent;
    private TTBannerView bannerView;
    private BannerContainerView containerView;

    /**
     * Its expectedImageSize gives the fixed width and height of the container.
     */
    private LGMediationAdNativeBannerAdDTO adData;

    public BannerAdImpl(TTBannerView bannerView, LGMediationAdNativeBannerAdDTO adData) {
        this.bannerView = bannerView;
        this.adData = adData;
    }


    /**
     * The checks run in order and each failure only logs and returns, so a bad call shows nothing
     * and throws nothing.
     */
    private void showBanner(ViewGroup parent, int x, int y) {
        LogUtils.log(TAG, "show BannerAd inner");
        if (parent == null) {
            LogUtils.log(TAG, "show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            LogUtils.log(TAG, "show BannerAd parent.getContext() = null");
            return;
        }
        this.parent = parent;
        View banner = bannerView.getBannerView();
        if (banner == null) {
            LogUtils.log(TAG, "show BannerAd banner = null");
            return;
        }

        // A banner view that already has a parent, for example one that is already showing, is
        // refused, since Android does not let a view be added to two parents.
        if (banner.getParent() != null) {
            LogUtils.log(TAG, "show BannerAd had parent");
            return;
        }
        // The banner keeps its own size and is centered inside a container of the expected size.
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER;// 放到父层容器中间
        banner.setLayoutParams(adLayoutParams);
        containerView = new BannerContainerView(parent.getContext()).setMargins(x,y);

        // Example: x=20, y=100 and an expected size of 600x150 give a 600x150 container whose left
        // edge is at 20 and top edge at 100 within the parent.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(adData.expectedImageSize.width, adData.expectedImageSize.height);
        layoutParams.topMargin = y;
        layoutParams.leftMargin =x;
        containerView.setLayoutParams(layoutParams);

        containerView.addView(banner);
        parent.addView(containerView);
        LogUtils.log(TAG, "show BannerAd addView success");
    }

    @Override
    public void remove() {
        // If called from another thread, remove() posts itself to the main thread and returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }

        LogUtils.log(TAG, "remove BannerAd");
        if (parent == null) {
            LogUtils.log(TAG, "remove BannerAd mParent is null");
            return;
        }
        try {
            if (null != containerView) {
                // The banner is detached from the container before the SDK view is destroyed.
                containerView.removeAllViews();
            }
            // A failure in destroy is swallowed so that the container is still taken off the
            // parent.
            try {
                bannerView.destroy();
            } catch (Throwable t) {
            }
            parent.removeView(containerView);
            LogUtils.log(TAG, "remove BannerAd success");
        } catch (Throwable t) {
            LogUtils.log(TAG, "remove BannerAd error " + t.getMessage());
        }
    }
    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // This replaces any listener set before on the SDK banner. Each event is logged, then
        // handed to the callback on the main thread.
        bannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdClicked() {
                LogUtils.log(TAG, "show BannerAd onAdClicked");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                LogUtils.log(TAG, "show BannerAd onAdClosed");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is removed before onAdClosed runs, so the caller sees it
                        // already gone.
                        remove();
                        callback.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.log(TAG, "show BannerAd onAdLeftApplication");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLeftApplication();
                    }
                });
            }


            @Override
            public void onAdOpened() {
                LogUtils.log(TAG, "show BannerAd onAdOpened");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdOpened();
                    }
                });
            }

            @Override
            public void onAdShow() {
                LogUtils.log(TAG, "show BannerAd onAdShow");
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
            }

        });
    }

    @Override
    public void show(Activity activity, int x, int y) {
        // Off the main thread, the call is re-posted with the same arguments and returns at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, x, y);
                }
            });
            return;
        }
        LogUtils.log(TAG, "show BannerAd activity" + x + " " + y);

        if (activity == null) {
            LogUtils.log(TAG, "show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            LogUtils.log(TAG, "show BannerAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            LogUtils.log(TAG, "show BannerAd decorView = null");
            return;
        }

        // The activity's content frame is used as the parent, so x and y are measured from the
        // top-left of the app's content area.
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showBanner(parent, x, y);
    }

    @Override
    public void show(ViewGroup container) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(container);
                }
            });
            return;
        }
        LogUtils.log(TAG, "show BannerAd parent");
        // A caller-supplied container gets zero margins, so the banner sits at its top-left
        // corner.
        showBanner(container, 0, 0);
    }
}
