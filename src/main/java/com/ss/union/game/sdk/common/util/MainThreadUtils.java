/*
 * post queues on the main looper even when called there, so the runnable runs after the current
 * work; runOnMainThread defers to ThreadUtils.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers: post always posts to the main looper.
 */
public final class MainThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadUtils() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnMainThread(runnable);
    }
}
