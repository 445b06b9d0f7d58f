/*
 * Groups config-file switches by feature in nested static holders. Each getter reads its key
 * through ConfigUtils on every call, and both switches default to true.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.ConfigUtils;

/**
 * The SDK's feature settings, from the config file.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static final class LoginConfig {

        private LoginConfig() {
        }

        public static boolean isNoUserLogin() {
            return ConfigUtils.getBoolean("lg_no_user_login", true);
        }
    }

    public static final class DanJuanConfig {

        private DanJuanConfig() {
        }

        public static boolean isOpenFloatBall() {
            return ConfigUtils.getBoolean("lg_open_float_ball", true);
        }
    }
}
