/*
 * Main-thread delivery of a splash load failure: passes the SDK's code and normalised message
 * (empty string when absent) to the listener's onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

class SplashErrorRunnable implements Runnable {

    final SplashLoadCallback loadCallback;
    final int code;
    final String message;
    SplashErrorRunnable(SplashLoadCallback loadCallback, int code, String message) {
        this.loadCallback = loadCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loadCallback.listener.onError(code, message);
    }
}
