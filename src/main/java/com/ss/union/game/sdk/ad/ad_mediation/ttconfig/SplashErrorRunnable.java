package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

/**
 * Delivers a splash load failure to the listener on the main thread.
 */
class SplashErrorRunnable implements Runnable {

    final SplashLoadCallback outer;
    final int code;
    final String message;
    SplashErrorRunnable(SplashLoadCallback outer, int code, String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        outer.listener.onError(code, message);
    }
}
