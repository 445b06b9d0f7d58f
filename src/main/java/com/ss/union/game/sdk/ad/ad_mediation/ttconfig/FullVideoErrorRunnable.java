/*
 * Carries a full-screen video load failure's code and message onto the main thread, then passes
 * them unchanged to the caller's listener onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class FullVideoErrorRunnable implements Runnable {

    final FullVideoLoadCallback loadCallback;
    final int code;
    final String message;
    FullVideoErrorRunnable(FullVideoLoadCallback loadCallback, int code, String message) {
        this.loadCallback = loadCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loadCallback.listener.onError(code, message);
    }
}
