/*
 * Passes every splash ad call straight to the wrapped ad, including the game's interaction
 * callback, which is registered unwrapped, so splash events are not reported.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

class SplashAdWrapper implements LGMediationAdSplashAd {

    LGMediationAdSplashAd ad;

    public SplashAdWrapper(LGMediationAdSplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        ad.setInteractionCallback(callback);
    }

    @Override
    public void showAd(Activity activity) {
        ad.showAd(activity);
    }
}
