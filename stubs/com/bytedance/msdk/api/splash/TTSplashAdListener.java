package com.bytedance.msdk.api.splash;

/**
 * Stand-in for the mediation ad SDK's splash show listener.
 */
public interface TTSplashAdListener {
    void onAdClicked();

    void onAdDismiss();

    void onAdShow();

    void onAdSkip();
}
