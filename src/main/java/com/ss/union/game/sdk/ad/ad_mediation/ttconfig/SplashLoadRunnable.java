/*
 * On the main thread, wraps the loaded splash ad in a new SplashAdImpl; the caller must give it an
 * InteractionCallback before showing it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class SplashLoadRunnable implements Runnable {

    final SplashLoadCallback loadCallback;
    SplashLoadRunnable(SplashLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {

        //开屏广告加载成功
        loadCallback.listener.onSplashAdLoad(new SplashAdImpl(loadCallback.ad));
    }
}
