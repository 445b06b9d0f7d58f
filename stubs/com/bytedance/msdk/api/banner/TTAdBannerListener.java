package com.bytedance.msdk.api.banner;

/**
 * Stand-in for the mediation ad SDK's banner listener.
 */
public interface TTAdBannerListener {
    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdShow();
}
