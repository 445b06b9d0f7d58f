package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.agreement.AgreementNavigator;
import com.ss.union.game.sdk.core.realName.RealNameManager;

/**
 * The SDK's calls for the game beyond init.
 */
public final class LGSDKDevKit {

    private LGSDKDevKit() {
    }

    public static RealNameManager getRealNameManager() {
        return RealNameManager.getInstance();
    }

    /** Opens the user agreement page over the foreground activity. */
    public static void openUserProtocol() {
        // A null fragment makes the navigator use the foreground activity, or the app context when
        // there is none.
        AgreementNavigator.openUserAgreement(null);
    }

    /** Opens the privacy policy page over the foreground activity. */
    public static void openPrivacyProtocol() {
        AgreementNavigator.openPrivacyPolicy(null);
    }
}
