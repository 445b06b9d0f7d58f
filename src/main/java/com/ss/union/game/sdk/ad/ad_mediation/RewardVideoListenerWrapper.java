/*
 * Sits between the mediation service and the game's reward load listener and forwards each load
 * outcome. It reports "ad_load_callback" with the requested code id, 1 on load and 0 on error, and
 * records a matching detection result. Loaded ads reach the game only as RewardVideoAdWrapper, so
 * the game's show calls and interaction events are reported as well.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class RewardVideoListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
    private LGMediationAdService.MediationRewardVideoAdListener listener;
    /**
     * Built from the first ad that either callback receives and reused afterwards. The load and
     * cached callbacks therefore hand the game the same wrapper, even if a later callback carries
     * a different ad.
     */
    private RewardVideoAdWrapper wrappedAd;
    /**
     * Parameters as returned by the holder's params handler; only codeID is read, so this must be
     * non-null when a callback arrives.
     */
    private LGMediationAdRewardVideoAdDTO dto;

    RewardVideoListenerWrapper(LGMediationAdRewardVideoAdDTO dto, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
        AdEventReporter.reportAdEvent("ad_load_callback", dto.codeID, "reward", 0);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new RewardVideoAdWrapper(ad);
        }
        listener.onRewardVideoAdLoad(wrappedAd);
        AdEventReporter.reportAdEvent("ad_load_callback", dto.codeID, "reward", 1);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new RewardVideoAdWrapper(ad);
        }
        listener.onRewardVideoCached(wrappedAd);
    }
}
