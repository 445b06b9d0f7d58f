package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class FullVideoCachedRunnable implements Runnable {

    final FullVideoLoadCallback outer;
    FullVideoCachedRunnable(FullVideoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        // Builds its own wrapper, separate from the one handed to onFullVideoAdLoad.
        outer.listener.onFullVideoCached(new FullScreenVideoAdImpl(outer.ad));

    }
}
