package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

/**
 * Wraps the loaded banner view and its DTO in a BannerAdImpl for the listener. Runs on the main
 * thread.
 */
class BannerLoadRunnable implements Runnable {

    final BannerLoadCallback outer;
    BannerLoadRunnable(BannerLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        //banner广告加载成功
        outer.listener.onBannerAdLoad(new BannerAdImpl(outer.view, outer.dto));
    }
}
