/*
 * Main-thread step for the cached-material event. It builds a new FullScreenVideoAdImpl around the
 * loaded ad and hands it to onFullVideoCached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class FullVideoCachedRunnable implements Runnable {

    final FullVideoLoadCallback loadCallback;
    FullVideoCachedRunnable(FullVideoLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {

        loadCallback.listener.onFullVideoCached(new FullScreenVideoAdImpl(loadCallback.ad));

    }
}
