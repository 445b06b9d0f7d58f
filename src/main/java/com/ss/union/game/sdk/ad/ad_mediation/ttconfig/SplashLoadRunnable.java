package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

/**
 * Wraps the loaded TTSplashAd in a SplashAdImpl for the listener. Runs on the main thread.
 */
class SplashLoadRunnable implements Runnable {

    final SplashLoadCallback outer;
    SplashLoadRunnable(SplashLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        //开屏广告加载成功
        outer.listener.onSplashAdLoad(new SplashAdImpl(outer.ad));
    }
}
