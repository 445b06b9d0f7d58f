/*
 * Gives callers the shared mediation ad service by returning whatever
 * MediationAdServiceHolder.getInstance supplies.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationAdServiceHolder;

public class LGAdManager {
    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceHolder.getInstance();
    }
}
