/*
 * One SpUtils per file name is cached in a map and created on first request. Each call fetches the
 * SharedPreferences of that name from ContextHolder's context in private mode. Writes use apply,
 * so they reach memory at once and disk in the background, with no result reported.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by file name.
 */
public final class SpUtils {

    private static final String DEFAULT_NAME = "lg_sdk_sp";
    private static final Map<String, SpUtils> INSTANCES = new HashMap<>();

    private final String name;

    private SpUtils(String name) {
        this.name = name;
    }

    public static SpUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized so that two threads asking for the same name share one instance.
     */
    public static synchronized SpUtils getInstance(String name) {
        SpUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SpUtils(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    public static SpUtils getSp(String name) {
        return getInstance(name);
    }

    /**
     * Not cached: each access asks the context again, so ContextHolder must be set before any read
     * or write.
     */
    private SharedPreferences sp() {
        return ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    /**
     * Removes every key of this file only; files of other names keep theirs.
     */
    public void clear() {
        sp().edit().clear().apply();
    }
}
