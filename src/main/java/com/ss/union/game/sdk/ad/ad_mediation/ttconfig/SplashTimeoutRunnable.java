/*
 * Main-thread delivery of a splash load timeout to the listener's onTimeout, carrying no code or
 * message.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class SplashTimeoutRunnable implements Runnable {

    final SplashLoadCallback loadCallback;
    SplashTimeoutRunnable(SplashLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.listener.onTimeout();
    }
}
