/*
 * On the main thread, hands the listener the same reward ad wrapper it already received at load
 * time, now reported as cached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class RewardVideoCachedRunnable implements Runnable {

    final RewardVideoLoadCallback loadCallback;
    RewardVideoCachedRunnable(RewardVideoLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.listener.onRewardVideoCached(loadCallback.ad);

    }
}
