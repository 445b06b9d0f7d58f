package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request for a banner ad.
 */
public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    /** Rotation time of the banner in seconds. */
    public int refreshTime;
    /**
     * Left unset, this is false and refreshTime is 0.
     */
    public boolean allowShowCloseBtn;
}
