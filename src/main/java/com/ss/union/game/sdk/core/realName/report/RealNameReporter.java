package com.ss.union.game.sdk.core.realName.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Reports the verified player's age to the analytics service.
 */
public final class RealNameReporter {

    private RealNameReporter() {
    }

    public static void reportAdult(boolean adult) {
        // The adult flag is sent as the string "1" or "0".
        PageStater.V1.onEvent("real_name", "is_adult", adult ? "1" : "0");
    }
}
