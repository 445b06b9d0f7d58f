/*
 * Runs on the main thread after a reward video load fails. It passes the SDK error code and its
 * message (empty, never null, when absent) to the listener's onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class RewardVideoErrorRunnable implements Runnable {

    final RewardVideoLoadCallback loadCallback;
    final int code;
    final String message;
    RewardVideoErrorRunnable(RewardVideoLoadCallback loadCallback, int code, String message) {
        this.loadCallback = loadCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loadCallback.listener.onError(code, message);
    }
}
