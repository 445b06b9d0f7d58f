package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

/**
 * Stand-in for the mediation ad SDK's banner. Loaded, its view is a placeholder of the slot's size
 * (with a "close" button when allowed); it reports a show each time the view is attached, and a
 * click on the ad as clicked, opened and left application.
 */
public class TTBannerView {
    private static final String TAG = "TTBannerView";

    private final Activity activity;
    private final String codeId;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerView(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    /**
     * The interval is only logged; this banner never refreshes, unlike the SDK's banner, which
     * rotates its ad at this interval.
     */
    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener bannerListener) {
        listener = bannerListener;
    }

    public void loadAd(final AdSlot adSlot, final TTAdBannerLoadCallBack callback) {
        final AdError error = AdStandIn.loadError(codeId);
        Log.i(TAG, "load " + codeId + " refresh=" + refreshTime + "s close=" + allowShowCloseBtn + " " + adSlot);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                    return;
                }
                bannerView = createView(adSlot);
                callback.onAdLoaded();
            }
        }, AdStandIn.LOAD_TIME_MS);
    }

    private View createView(AdSlot adSlot) {
        FrameLayout view = AdStandIn.placeholder(activity, allowShowCloseBtn ? "close" : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            }
        });
        // the frame wraps the "AD" shape, so the slot's size on the shape sizes both
        View ad = view.getChildAt(0);
        ad.setMinimumWidth(adSlot.getImgAcceptedWidth());
        ad.setMinimumHeight(adSlot.getImgAcceptedHeight());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** Null until loaded and after destroy. */
    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
