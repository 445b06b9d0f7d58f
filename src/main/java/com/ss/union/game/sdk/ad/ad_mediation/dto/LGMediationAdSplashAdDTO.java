package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request for a splash ad.
 */
public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    /** Fallback slot of the open ad network, used when the mediation config can't be had. */
    public String defaultAdRitId;
    /** Load timeout in milliseconds. */
    public int timeOut;
}
