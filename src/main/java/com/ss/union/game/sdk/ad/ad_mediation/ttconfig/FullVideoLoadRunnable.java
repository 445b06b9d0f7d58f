/*
 * On the main thread, wraps the loaded ad in a fresh FullScreenVideoAdImpl and passes it to
 * onFullVideoAdLoad; the cached event builds its own separate wrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class FullVideoLoadRunnable implements Runnable {

    final FullVideoLoadCallback loadCallback;
    FullVideoLoadRunnable(FullVideoLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(loadCallback.ad));
    }
}
