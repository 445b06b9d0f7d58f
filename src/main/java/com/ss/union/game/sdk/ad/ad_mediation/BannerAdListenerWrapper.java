/*
 * Sits between the ad loader and the caller's banner listener. It forwards errors unchanged and
 * replaces the loaded ad with a BannerAdWrapper before passing it on.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

class BannerAdListenerWrapper implements LGMediationAdService.MediationBannerAdListener {
    private LGMediationAdNativeBannerAdDTO dto;
    private LGMediationAdService.MediationBannerAdListener listener;
    private BannerAdWrapper adWrapper;

    public BannerAdListenerWrapper(LGMediationAdNativeBannerAdDTO dto, LGMediationAdService.MediationBannerAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }


    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        // The wrapper is made from the first loaded ad and reused afterwards, so a later
        // onBannerAdLoad passes the same wrapper even if ad differs.
        if (adWrapper == null) {
            adWrapper = new BannerAdWrapper(ad);
        }
        listener.onBannerAdLoad(adWrapper);
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }
}
