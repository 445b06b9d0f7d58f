/*
 * Converts dp to pixels through UIUtils.dp2px, rounded to nearest.
 */
package com.ss.union.game.sdk.common.util;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** dp to px. */
    public static int convertSize(float dp) {
        return UIUtils.dp2px(dp);
    }
}
