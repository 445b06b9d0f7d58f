package com.ss.union.game.sdk.core.feature.config.account.realname.rule;

import com.ss.union.game.sdk.common.util.ConfigUtils;

/**
 * Real-name rules in no-user (device) login mode, from the config file.
 */
public final class NoUserLoginConfig {

    public static final String KEY_CLOSE_ENABLED = "lg_real_name_close_no_user";

    private NoUserLoginConfig() {
    }

    /** Whether the real-name form may be closed without passing. */
    public static boolean isCloseEnabled() {
        // A missing key means the form may be closed.
        return ConfigUtils.getBoolean(KEY_CLOSE_ENABLED, true);
    }
}
