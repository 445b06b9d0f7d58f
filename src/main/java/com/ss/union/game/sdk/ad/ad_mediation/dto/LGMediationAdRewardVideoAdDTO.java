package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request for a reward video ad; the reward name and amount come back when the reward is verified.
 */
public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;
    public String rewardName;
    /**
     * Left unset, this is 0. None of these fields is checked here.
     */
    public int rewardAmount;
    public String mediaExtra;
}
