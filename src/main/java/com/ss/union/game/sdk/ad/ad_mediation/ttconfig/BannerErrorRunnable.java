/*
 * Delivers a banner load failure to the caller's listener; BannerLoadCallback posts it through its
 * main-looper handler, so onError runs on the UI thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class BannerErrorRunnable implements Runnable {

    final BannerLoadCallback loadCallback;
    final int code;
    final String message;
    BannerErrorRunnable(BannerLoadCallback loadCallback, int code, String message) {
        this.loadCallback = loadCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loadCallback.listener.onError(code, message);
    }
}
