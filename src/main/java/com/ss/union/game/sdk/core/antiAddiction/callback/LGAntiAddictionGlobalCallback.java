package com.ss.union.game.sdk.core.antiAddiction.callback;

import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;

/**
 * Told when a minor may not play now.
 */
public interface LGAntiAddictionGlobalCallback {

    /**
     * Gets the server's err_no and err_msg when a minor is outside the allowed hours.
     */
    void onTriggerAntiAddiction(LGAntiAddictionGlobalResult result);
}
