/*
 * Singleton entry point that starts loading splash, banner, full-screen video and reward video ads
 * through the mediation SDK, and reads or writes the personalised-ads setting. Each load method
 * builds an AdSlot from the caller's DTO via AdSlotFactory and creates the SDK ad object for the
 * DTO's codeID. It then passes that object a package-private load callback, which reposts results
 * onto the main thread. Load methods return at once, and results arrive later through the
 * listener. The personalisation methods only go through AdConfigManager and keep no state here.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationSdkInit;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdSlotFactory;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import com.ss.union.game.sdk.common.util.log.LogUtils;

public class MediationAdServiceImpl implements LGMediationAdService {

    private static final String LOG_TAG = "LGUnifyAdManagerImpl";
    static final String REWARD_VIDEO_TAG = "union_reward";
    static final String FULL_VIDEO_TAG = "union_full";

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private MediationAdServiceImpl() {
    }

    private static MediationAdServiceImpl instance;

    /**
     * Lazily creates the single instance with a double check. The outer null test skips locking
     * once the instance exists, and the inner test inside the lock stops two threads that both saw
     * null from each creating one.
     */
    public static MediationAdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (MediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new MediationAdServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, final MediationSplashAdListener mediationSplashAdListener) {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadSplashAd() Start");

        AdSlot slot = AdSlotFactory.createSplashSlot(dto);

        // The splash ad object is bound to the activity and the DTO's codeID. It is handed to
        // SplashLoadCallback so the success path can wrap this same object in a SplashAdImpl.
        TTSplashAd splashAd = new TTSplashAd(activity, dto.codeID);

        // Fallback request info pairing MediationSdkInit.appId with dto.defaultAdRitId is built
        // only when defaultAdRitId is non-empty; otherwise null is passed to loadAd.
        PangleNetworkRequestInfo pangleNetworkRequestInfo =
                !TextUtils.isEmpty(dto.defaultAdRitId) ? new PangleNetworkRequestInfo(MediationSdkInit.appId, dto.defaultAdRitId) : null;

        TTSplashAdLoadCallback callback = new SplashLoadCallback(this, mediationSplashAdListener, splashAd);

        // dto.timeOut goes to the SDK; a timeout the SDK reports reaches the listener as
        // onTimeout, not as onError.
        splashAd.loadAd(slot, pangleNetworkRequestInfo, callback, dto.timeOut);
    }

    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener mediationBannerAdListener) {
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadBannerAd() Start");

        AdSlot slot = AdSlotFactory.createNativeBannerSlot(dto);

        // The banner view is created before loading and kept by BannerLoadCallback together with
        // the DTO, so the success path can wrap both into a BannerAdImpl.
        TTBannerView ttBannerView = new TTBannerView(activity, dto.codeID);

        // 设置广告轮播时间
        ttBannerView.setRefreshTime(dto.refreshTime);
        // 设置广告是否允许展示关闭按钮
        ttBannerView.setAllowShowCloseBtn(dto.allowShowCloseBtn);

        //加载 banner 广告
        TTAdBannerLoadCallBack ttAdBannerLoadCallBack = new BannerLoadCallback(this, mediationBannerAdListener, ttBannerView, dto);
        // Loading starts only after the refresh time and close-button options are set, so the
        // loaded view already carries them.
        ttBannerView.loadAd(slot, ttAdBannerLoadCallBack);
    }

    @Override
    public void loadFullScreenVideoAd(final Activity activity, final LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener mediationFullScreenVideoAdListener) {
        // The isExpress value is only logged; this method does not branch on dto.type itself.
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadFullScreenVideoAd() Start isExpress = " + (dto.type == LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD));

        final AdSlot slot = AdSlotFactory.createFullScreenSlot(dto);

        // The raw SDK ad goes to the callback. The callback creates a new FullScreenVideoAdImpl
        // for each load or cache event rather than sharing one wrapper.
        final TTFullVideoAd ttFullVideoAd = new TTFullVideoAd(activity, dto.codeID);

        //加载全屏视频广告
        ttFullVideoAd.loadFullAd(slot, new FullVideoLoadCallback(this, mediationFullScreenVideoAdListener, ttFullVideoAd));
    }

    @Override
    public void loadRewardVideoAd(final Activity activity, final LGMediationAdRewardVideoAdDTO dto, @NonNull final MediationRewardVideoAdListener mediationRewardVideoAdListener) {
        // As with full-screen video, the express flag is only logged here.
        LogUtils.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "loadRewardVideoAd() Start isExpress = " + (dto.type == LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD));

        final AdSlot slot = AdSlotFactory.createRewardVideoSlot(dto);

        final TTRewardAd ttRewardVideoAd = new TTRewardAd(activity, dto.codeID);

        // Unlike the full-screen path, the wrapper is created once before loading. As a result,
        // the load and cached events hand the listener the same RewardVideoAdImpl instance.
        final LGMediationAdRewardVideoAd lgMediationAdRewardVideoAd = new RewardVideoAdImpl(ttRewardVideoAd);

        //加载激励视频
        ttRewardVideoAd.loadRewardAd(slot, new RewardVideoLoadCallback(this, mediationRewardVideoAdListener, lgMediationAdRewardVideoAd));
    }

    @Override
    public String getSDKVersion() {
        // Returns the version reported by TTAdSdk's ad manager, that is, the underlying ad SDK
        // rather than this wrapper.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public void blockPersonalizedAds(boolean isBlock) {

        // The flag is stored as a string: blocking saves "0" and allowing saves "1".
        // personalizedAdsStatus later returns this same stored string.
        AdConfigManager.savePersonalAdsType(isBlock ? "0" : "1");
        // The save comes first, so the config data re-applied here is read only after the new flag
        // has been stored.
        AdConfigManager.updatePangleData(AdConfigManager.getData());
    }

    @Override
    public String personalizedAdsStatus() {

        // Returns the raw stored string, for example "0" after blockPersonalizedAds(true). If
        // nothing was ever saved, the result depends on AdConfigManager's default.
        return AdConfigManager.getPersonalAdsType();
    }
}
