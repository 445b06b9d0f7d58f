/*
 * Names are resolved with getIdentifier in the package of ContextHolder's context, which must be
 * set first. An unknown name yields id 0, on which getString and getDimen throw
 * Resources.NotFoundException.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getId(String name, String type) {
        Context context = ContextHolder.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        return ContextHolder.getContext().getString(getId(name, "string"));
    }

    public static int getDimen(String name) {
        return ContextHolder.getContext().getResources().getDimensionPixelSize(getId(name, "dimen"));
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }
}
