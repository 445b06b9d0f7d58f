/*
 * One Context is kept in a volatile field, so every thread sees the latest value. init ignores
 * null and stores the application context when there is one, else the context given.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Holds the application context for the SDK and its libraries.
 */
public final class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    public volatile Context context;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    public static void init(Context context) {
        if (context != null) {
            INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
