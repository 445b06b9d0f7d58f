package com.ss.union.game.sdk.core.realName.callback;

/**
 * The answer of a real-name check.
 */
public interface LGRealNameCallback {

    /**
     * code and message describe why the check did not pass.
     */
    void onFail(int code, String message);

    void onSuccess(boolean isRealNameValid, boolean isAdult);
}
