/*
 * Runs on the main thread after a banner load succeeds. It wraps the loaded view and its config
 * DTO in a new BannerAdImpl and hands it to the listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class BannerLoadRunnable implements Runnable {

    final BannerLoadCallback loadCallback;
    BannerLoadRunnable(BannerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        //banner广告加载成功
        loadCallback.listener.onBannerAdLoad(new BannerAdImpl(loadCallback.view, loadCallback.dto));
    }
}
