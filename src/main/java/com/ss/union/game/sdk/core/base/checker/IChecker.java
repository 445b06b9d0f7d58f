package com.ss.union.game.sdk.core.base.checker;

import com.ss.union.game.sdk.common.util.log.LogUtils;

/**
 * A self-check of one SDK part: check() gives a text report, start logs it.
 */
public abstract class IChecker {

    public static final String TAG = "LGChecker";

    protected abstract String check();

    /** Runs the check now, or on a worker thread when async. */
    public void start(boolean async) {
        // Synchronous: check runs on the caller's thread before start returns.
        if (!async) {
            report();
            return;
        }
        // A new thread for each call, named TAG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                report();
            }
        }, TAG).start();
    }

    private void report() {
        try {
            LogUtils.log(TAG, check());
        } catch (Throwable t) {
            LogUtils.logError(t, getClass().getSimpleName() + " failed");
        }
    }
}
