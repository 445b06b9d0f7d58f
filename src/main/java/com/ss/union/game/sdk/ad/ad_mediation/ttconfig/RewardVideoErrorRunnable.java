package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

/**
 * Delivers a reward video load failure to the listener on the main thread.
 */
class RewardVideoErrorRunnable implements Runnable {

    final RewardVideoLoadCallback outer;
    final int code;
    final String message;
    RewardVideoErrorRunnable(RewardVideoLoadCallback outer, int code, String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        outer.listener.onError(code, message);
    }
}
