package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class FullVideoLoadRunnable implements Runnable {

    final FullVideoLoadCallback outer;
    FullVideoLoadRunnable(FullVideoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Builds a new wrapper on each run. The load and cached events get distinct wrappers
        // around one ad.
        outer.listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(outer.ad));
    }
}
