/*
 * Main-thread delivery of a successful reward video load. It passes the wrapper built in
 * loadRewardVideoAd straight to onRewardVideoAdLoad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class RewardVideoLoadRunnable implements Runnable {

    final RewardVideoLoadCallback loadCallback;
    RewardVideoLoadRunnable(RewardVideoLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.listener.onRewardVideoAdLoad(loadCallback.ad);
    }
}
