package com.bytedance.msdk.api.fullVideo;

/**
 * Stand-in for the mediation ad SDK's full-screen video play listener.
 */
public interface TTFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
