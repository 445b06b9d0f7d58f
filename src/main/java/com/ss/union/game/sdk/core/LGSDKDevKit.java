package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.realName.RealNameManager;

/**
 * The SDK's entry points for the game.
 */
public final class LGSDKDevKit {

    private LGSDKDevKit() {
    }

    public static RealNameManager getRealNameManager() {
        return RealNameManager.getInstance();
    }
}
