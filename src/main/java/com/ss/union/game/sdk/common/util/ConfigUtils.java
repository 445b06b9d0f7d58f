/*
 * The asset file is read once, on first use, parsed into a JSONObject and kept for the process.
 * Each getter looks its key up there and falls back to the caller's default when the key is absent
 * or unusable. ContextHolder must be set before the first call.
 */
package com.ss.union.game.sdk.common.util;

import com.ss.union.game.sdk.common.util.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's settings, read from the config file shipped in the app's assets.
 */
public final class ConfigUtils {

    public static final String CONFIG_FILE = "lg_config.json";

    private static JSONObject config;

    private ConfigUtils() {
    }

    /**
     * Synchronized so that concurrent first calls read the file once. The empty object set first
     * means a missing or malformed file leaves an empty config, so every getter returns its
     * default and the file is not read again.
     */
    private static synchronized JSONObject config() {
        if (config == null) {
            config = new JSONObject();
            try (InputStream in = ContextHolder.getContext().getAssets().open(CONFIG_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                config = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                LogUtils.logError(e, "read " + CONFIG_FILE + " failed");
            }
        }
        return config;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return config().optBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return config().optInt(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        Object value = config().opt(key);
        // JSON null counts as absent; any other value comes back as its text, e.g. the number 3 as
        // "3".
        return value == null || value == JSONObject.NULL ? defValue : String.valueOf(value);
    }

    public static int[] getIntArray(String key, int[] defValue) {
        JSONArray array = config().optJSONArray(key);
        if (array == null) {
            return defValue;
        }
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            // Elements that are not numbers become 0, e.g. [1, "x"] gives {1, 0}.
            values[i] = array.optInt(i);
        }
        return values;
    }
}
