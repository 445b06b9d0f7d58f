package com.bytedance.sdk.adnet.game.http.cb;

import android.util.Log;

/**
 * Stands in for the network library's NetCallback: the base of an asynchronous call's listener; the
 * library calls it on the main thread, and the base only logs.
 */
public abstract class NetCallback<T, B> {

    private static final String TAG = "NetCallback";

    public void onNetStart(B builder) {
        Log.d(TAG, "start " + builder);
    }

    /** progress is 0..1; totalSize is the bytes sent so far, expSize the bytes expected. */
    public void onNetProgress(B builder, float progress, float totalSize, float expSize) {
        Log.v(TAG, "progress " + progress + " " + builder);
    }

    public void onNetError(B builder, NetResponse<T, B> response) {
        Log.w(TAG, "error " + response.code() + " " + response.error() + " " + builder);
    }

    public void onNetSuccess(B builder, NetResponse<T, B> response) {
        Log.d(TAG, "success " + response.code() + " " + builder);
    }

    public void onNetEnd(B builder) {
        Log.d(TAG, "end " + builder);
    }
}
