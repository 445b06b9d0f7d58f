/*
 * Both methods go through the SpUtils instance for one fixed file name, so these values are kept
 * apart from other SpUtils files and persist across launches.
 */
package com.ss.union.game.sdk.common.util;

/**
 * The SDK's own key-value store.
 */
public final class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        SpUtils.getInstance("lg_preference_store").put(key, value);
    }

    public String getString(String key, String defValue) {
        return SpUtils.getInstance("lg_preference_store").getString(key, defValue);
    }
}
