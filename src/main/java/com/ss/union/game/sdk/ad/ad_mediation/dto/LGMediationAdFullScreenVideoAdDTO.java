package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request for a full-screen video ad.
 */
public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
}
