package com.ss.union.game.sdk.ad.ad_mediation.type;

/**
 * Common type of the loaded ads the mediation service hands out.
 */
public interface LGMediationAdBaseAd {
}
