/*
 * Forwards splash load outcomes to the game's listener and records a detection result for each:
 * pass on load, fail on error or timeout. The loaded ad is handed on as a SplashAdWrapper, and no
 * events go to AdEventReporter.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class SplashListenerWrapper implements LGMediationAdService.MediationSplashAdListener {

    private LGMediationAdService.MediationSplashAdListener listener;
    private LGMediationAdSplashAdDTO dto;
    private SplashAdWrapper wrappedAd;

    public SplashListenerWrapper(LGMediationAdSplashAdDTO dto, LGMediationAdService.MediationSplashAdListener listener) {
        this.dto = dto;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        // The first loaded ad is wrapped once, and that wrapper is reused for any later load
        // callback.
        if (wrappedAd == null) {
            wrappedAd = new SplashAdWrapper(ad);
        }
        listener.onSplashAdLoad(wrappedAd);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }

    @Override
    public void onTimeout() {
        // A timeout is recorded with the same failing check as an error, so the detection record
        // does not tell the two apart.
        listener.onTimeout();
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }
}
