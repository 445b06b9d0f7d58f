/*
 * Intercepts full-screen video load callbacks on their way to the caller's listener. Load success
 * and failure are each reported to the detection API and as an ad_load_callback event. Loaded ads
 * reach the caller as a FullScreenVideoAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class FullScreenVideoAdListenerWrapper implements LGMediationAdService.MediationFullScreenVideoAdListener {

    private LGMediationAdService.MediationFullScreenVideoAdListener listener;
    private LGMediationAdFullScreenVideoAdDTO dto;
    private FullScreenVideoAdWrapper adWrapper;

    FullScreenVideoAdListenerWrapper(LGMediationAdFullScreenVideoAdDTO dto, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        // Reports PASS for a successful load; onError reports FAIL with the same message text.
        LGDetectionManager.getDetectionApi()
                .detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过",
                        LGDetectionConstant.DetectionState.PASS);
        // dto.codeID is read here without a null check, so dto must be non-null when a callback
        // arrives.
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD_CALLBACK, dto.codeID, AdEventReporter.FULL, 1);
        // Whichever of onFullVideoAdLoad and onFullVideoCached runs first builds the wrapper; the
        // other then reuses it and ignores its own ad argument.
        if (adWrapper == null) {
            adWrapper = new FullScreenVideoAdWrapper(ad);
        }
        listener.onFullVideoAdLoad(adWrapper);
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        if (adWrapper == null) {
            adWrapper = new FullScreenVideoAdWrapper(ad);
        }
        listener.onFullVideoCached(adWrapper);
    }

    @Override
    public void onError(int code, String message) {
        LGDetectionManager.getDetectionApi()
                .detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过",
                        LGDetectionConstant.DetectionState.FAIL);
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD_CALLBACK, dto.codeID, AdEventReporter.FULL, 0);
        listener.onError(code, message);
    }
}
