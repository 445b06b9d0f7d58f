/*
 * Read-only accessors for login mode and account. No-user mode comes from ConfigManager's login
 * setting, which defaults to true. Tourist mode, open id and token are read straight from the
 * config file, with false or empty defaults.
 */
package com.ss.union.game.sdk.core.base.account;

import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The SDK's login mode and the logged-in account, from the config file.
 */
public final class SdkMode {

    private SdkMode() {
    }

    public static boolean isNoUserMode() {
        return ConfigManager.LoginConfig.isNoUserLogin();
    }

    public static boolean isTouristMode() {
        return ConfigUtils.getBoolean("lg_tourist_mode", false);
    }

    public static String getOpenId() {
        return ConfigUtils.getString("lg_open_id", "");
    }

    public static String getToken() {
        return ConfigUtils.getString("lg_token", "");
    }
}
