package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class RewardVideoLoadRunnable implements Runnable {

    final RewardVideoLoadCallback outer;
    RewardVideoLoadRunnable(RewardVideoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Passes the same wrapper instance that the cached event later receives.
        outer.listener.onRewardVideoAdLoad(outer.ad);
    }
}
