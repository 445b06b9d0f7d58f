/*
 * A singleton that wraps an event name into a JSON object and sends it with its type through the
 * analytics service, then reports the send result to an optional callback.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.server.AnalyticsServer;

import org.json.JSONObject;

/**
 * Sends events that may go out before the device has its ids (such as the privacy dialog's).
 */
public final class NoneDidUploadStrategy {

    private static final NoneDidUploadStrategy INSTANCE = new NoneDidUploadStrategy();

    private NoneDidUploadStrategy() {
    }

    public static NoneDidUploadStrategy getInstance() {
        return INSTANCE;
    }

    public void onEvent(String type, String name) {
        onEvent(type, name, null);
    }

    public void onEvent(String type, String name, SendLogCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
        } catch (Exception ignored) {
        }
        // send's boolean picks the callback branch: true calls onSuccess and false calls
        // onFailure. With a null callback the result is dropped.
        boolean sent = AnalyticsServer.send(type, params);
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    public interface SendLogCallback {

        void onSuccess();

        void onFailure();
    }
}
