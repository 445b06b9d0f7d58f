/*
 * Builds one flat string map per form event and sends it under CATEGORY through PageStater.
 * Single-value events go through send, which puts one key. Close and result events carry several
 * keys, including the form type and, for results, the server code, all as decimal strings.
 */
package com.ss.union.game.sdk.core.realName.stats;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name form's events: shown, closed, result, failure code and age group.
 */
public final class RealNameStats {

    public static final String CATEGORY = "ohayoo_sdk_realname";

    private RealNameStats() {
    }

    public static void reportWindowShow(String window) {
        send("realname_window", window);
    }

    public static void reportClose(int type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("realname_click", "realname_close");
        map.put("realname_type", String.valueOf(type));
        PageStater.onEvent(CATEGORY, map);
    }

    public static void reportResult(boolean success, int type, int code) {
        Map<String, String> map = new HashMap<String, String>();
        // For example, reportResult(false, 108, 1001) sends realname_result fail, realname_type
        // 108 and realname_code 1001.
        map.put("realname_result", success ? "success" : "fail");
        map.put("realname_type", String.valueOf(type));
        map.put("realname_code", String.valueOf(code));
        PageStater.onEvent(CATEGORY, map);
    }

    public static void reportFailCode(String code) {
        send("realname_fail_code", code);
    }

    public static void reportAgeGroup(String ageGroup) {
        send("realname_age_group", ageGroup);
    }

    private static void send(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        PageStater.onEvent(CATEGORY, map);
    }
}
