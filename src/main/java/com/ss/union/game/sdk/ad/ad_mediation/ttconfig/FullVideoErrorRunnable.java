package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

/**
 * Delivers a full-screen video load failure to the caller's listener. FullVideoLoadCallback posts
 * it to the main thread.
 */
class FullVideoErrorRunnable implements Runnable {

    final FullVideoLoadCallback outer;
    final int code;
    final String message;
    FullVideoErrorRunnable(FullVideoLoadCallback outer, int code, String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        outer.listener.onError(code, message);
    }
}
