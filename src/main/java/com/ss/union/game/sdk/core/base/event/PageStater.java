/*
 * Static helpers that funnel every event to the analytics service. Map parameters become a JSON
 * object and a null map becomes an empty one. V1 builds a name/value JSON before taking the same
 * path.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.server.AnalyticsServer;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands the SDK's events to the analytics service.
 */
public final class PageStater {

    private PageStater() {
    }

    public static void onEvent(String category, JSONObject params) {
        AnalyticsServer.send(category, params);
    }

    public static void onEvent(String category, Map<String, String> params) {
        onEvent(category, params == null ? new JSONObject() : new JSONObject(params));
    }

    /** Events of the first format: a type and a name, with an optional value. */
    public static final class V1 {

        private V1() {
        }

        public static void onEvent(String type, String name) {
            onEvent(type, name, null);
        }

        public static void onEvent(String type, String name, String value) {
            JSONObject params = new JSONObject();
            try {
                params.put("name", name);
                // value is optional: a null one leaves the key out, so onEvent(type, name) sends
                // only name.
                if (value != null) {
                    params.put("value", value);
                }
            } catch (Exception ignored) {
            }
            PageStater.onEvent(type, params);
        }
    }
}
