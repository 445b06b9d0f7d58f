package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * Hands every call to the wrapped banner; like splash, banner reports no show or close events.
 */
class BannerAdWrapper implements LGMediationAdBannerAd {

    /**
     * Every method delegates directly with no checks, so a null ad makes each call throw
     * NullPointerException.
     */
    private final LGMediationAdBannerAd ad;

    BannerAdWrapper(LGMediationAdBannerAd ad) {
        this.ad = ad;
    }

    @Override
    public void remove() {
        ad.remove();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // The callback goes straight to the wrapped banner. There is no main-thread hop here,
        // unlike the reward ad adapter.
        ad.setInteractionCallback(callback);
    }

    @Override
    public void show(Activity activity, int x, int y) {
        ad.show(activity, x, y);
    }

    @Override
    public void show(ViewGroup container) {
        ad.show(container);
    }
}
