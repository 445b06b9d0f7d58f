package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

/**
 * Delivers a banner load failure to the listener on the main thread.
 */
class BannerErrorRunnable implements Runnable {

    final BannerLoadCallback outer;
    final int code;
    final String message;
    BannerErrorRunnable(BannerLoadCallback outer, int code, String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        outer.listener.onError(code, message);
    }
}
