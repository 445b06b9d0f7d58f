/*
 * Declares a splash ad that can be shown on the main thread, released, and observed for clicks,
 * dismissal, display and skipping.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {
    void destroy();

    void setInteractionCallback(InteractionCallback interactionCallback);

    @MainThread
    void showAd(Activity activity);

    public interface InteractionCallback {
        void onAdClicked();

        void onAdDismiss();

        void onAdShow();

        void onAdSkip();
    }
}
