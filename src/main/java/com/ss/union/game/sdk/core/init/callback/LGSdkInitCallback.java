/*
 * The answer of LGSDKCore.init: the four device ids on success, or a code and message.
 */
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {

    void onInitSuccess(String deviceId, String installId, String ssId, String userUniqueID);

    void onInitFailed(int code, String message);
}
