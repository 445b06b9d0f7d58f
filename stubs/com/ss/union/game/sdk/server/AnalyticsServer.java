package com.ss.union.game.sdk.server;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's analytics service (a server): it keeps each event it receives in memory
 * and logs it with its fields.
 */
public final class AnalyticsServer {

    public static final String TAG = "AnalyticsServer";

    private static final List<JSONObject> EVENTS = new ArrayList<>();

    private AnalyticsServer() {
    }

    /** Receives one event; answers whether it was stored. */
    public static synchronized boolean send(String category, JSONObject fields) {
        if (category == null || category.isEmpty()) {
            Log.w(TAG, "event without a category dropped");
            return false;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("fields", fields == null ? new JSONObject() : fields);
        } catch (Exception e) {
            return false;
        }
        EVENTS.add(event);
        Log.i(TAG, category + " " + event.optJSONObject("fields"));
        return true;
    }

    /** The events received so far, oldest first. */
    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(EVENTS);
    }
}
