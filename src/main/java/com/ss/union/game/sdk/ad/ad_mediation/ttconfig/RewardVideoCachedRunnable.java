package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class RewardVideoCachedRunnable implements Runnable {

    final RewardVideoLoadCallback outer;
    RewardVideoCachedRunnable(RewardVideoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Passes the same wrapper created in loadRewardVideoAd, not a new one.
        outer.listener.onRewardVideoCached(outer.ad);

    }
}
