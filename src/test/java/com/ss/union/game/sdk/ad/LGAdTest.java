/*
 * Tests the ad layer end to end under Robolectric. setUp initialises the SDK core with the privacy
 * flag set. Each test then loads and shows ads through LGMediationAdService, moving the main
 * looper forward by AdStandIn's load, play or splash times. Callbacks are collected in seen, with
 * a mark when they run off the main thread. Analytics events are read from AnalyticsServer and log
 * lines from ShadowLog. The tests check the config given to both ad SDKs, the callback order for
 * each ad type, argument checks, splash and banner view handling, and the personalized-ads switch.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdStandIn;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.SdkInitProvider;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.server.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LGAdTest {
    /**
     * Holds callback names in the order they arrived, each suffixed OFF-MAIN if it ran off the
     * main thread. The expected lists have no suffix, so they also prove the callbacks came on the
     * main thread.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * A one-element array so the init callback can hand back the device id, which is later checked
     * against publisherDid.
     */
    private final String[] deviceId = new String[1];
    private LGMediationAdService service;
    private Activity activity;

    @Before
    public void setUp() {
        // Sets up the SDK's content provider, then stores ANDROID_ID and the privacy-agreement
        // flag, all before LGSDKCore.init is called.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        Settings.Secure.putString(ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e9a");
        SpUtils.getSp("lg_init_config").putBoolean("key_is_agree_privacy_policy", true);
        LGSDKCore.init(ContextHolder.getContext(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String installId, String ssId, String userUniqueID) {
                deviceId[0] = did;
            }

            @Override
            public void onInitFailed(int code, String message) {
                // An init failure fails the test from inside setUp.
                fail(message);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = LGAdManager.getMediationAdService();
    }

    /**
     * Scans every line for the tag and keeps the last one that starts with prefix, or null if none
     * does.
     */
    private static String lastLog(String tag, String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg;
            }
        }
        return last;
    }

    /**
     * Runs the main-looper tasks due within the next ms milliseconds; idle(0) runs only what is
     * already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void record(String event) {
        seen.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : " OFF-MAIN"));
    }

    /**
     * Fills the fields every ad request shares: the activity, the code id, a 320 by 50 expected
     * image size and the express type.
     */
    private <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, String codeId) {
        dto.context = activity;
        dto.codeID = codeId;
        dto.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(320, 50);
        dto.type = LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD;
        return dto;
    }

    /**
     * Returns, in order, the sub_category of each ad analytics event whose params carry this code
     * id. optString gives an empty string for a missing code_id, so adEvents("") also gathers
     * events that have none.
     */
    private static List<String> adEvents(String codeId) {
        List<String> out = new ArrayList<>();
        for (JSONObject event : AnalyticsServer.events()) {
            JSONObject fields = event.optJSONObject("fields");
            if ("ad".equals(event.optString("category")) && codeId.equals(fields.optJSONObject("params").optString("code_id"))) {
                out.add(fields.optString("sub_category"));
            }
        }
        return out;
    }

    /**
     * Runs the call on a new thread and joins it, so the call has returned before the test idles
     * the looper.
     */
    private static void offMain(Runnable runnable) throws InterruptedException {
        Thread thread = new Thread(runnable);
        thread.start();
        thread.join();
    }

    @Test
    public void initHandsConfigAndIdentifierToBothAdSdks() {
        assertTrue(LGAdInit.isAdSDkInitFinish());
        String oaid = SpUtils.getInstance().getString("KEY_SP_OAID");
        assertFalse(oaid.isEmpty());
        String open = lastLog(TTAdSdk.TAG, "init ");
        String mediation = lastLog("TTAdsSdk", "initialize ");
        // Each shared setting must appear in both the open SDK's init line and the mediation SDK's
        // initialize line.
        for (String part : Arrays.asList("paid=false", "textureView=true", "titleBarTheme=1",
                "{\"name\":\"personal_ads_type\",\"value\":\"1\"}", "directDownloadNetworkType=[4, 5]")) {
            assertTrue(open, open.contains(part));
            assertTrue(mediation, mediation.contains(part));
        }
        // Only the open SDK line carries the keywords, and it ends with the OAID stored in shared
        // preferences.
        assertTrue(open, open.contains("keywords=game,casual") && open.endsWith("devOaid=" + oaid));
        // The mediation line carries the app id and name, plus the device id that init handed
        // back.
        assertTrue(mediation, mediation.contains("appId=10000 appName=Game publisherDid=" + deviceId[0]));
        String dump = lastLog("LGChecker", "AdConfigChecker");
        assertTrue(dump, dump.contains("sUseTextureView : true") && dump.contains("sDirectDownloadNetworkType : [4, 5]"));

        // syncDidToAd pushes a new device id into the mediation config, both as publisherDid and
        // as a game_adapter_did custom entry.
        LGAdInit.syncDidToAd("did-42");
        String update = lastLog("TTAdsSdk", "updatePangleConfig ");
        assertTrue(update, update.contains("publisherDid=did-42")
                && update.contains("{\"name\":\"game_adapter_did\",\"value\":\"did-42\"}"));
    }

    @Test
    public void rewardVideoLoadsAndPlaysWithTheSlotsReward() throws Exception {
        LGMediationAdRewardVideoAdDTO dto = dto(new LGMediationAdRewardVideoAdDTO(), "9001");
        // The slot's reward name and amount come back unchanged in onRewardVerify, with the amount
        // as a float: 30 becomes 30.0.
        dto.rewardName = "金币";
        dto.rewardAmount = 30;
        final LGMediationAdRewardVideoAd[] ads = new LGMediationAdRewardVideoAd[2];
        service.loadRewardVideoAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                record("error " + code);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                ads[0] = ad;
                record("load");
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                ads[1] = ad;
                record("cached");
            }
        });
        // Advancing by the load time delivers both load and cached, with the same ad object.
        idle(AdStandIn.LOAD_TIME_MS);
        assertSame(ads[0], ads[1]);
        ads[0].setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
            @Override
            public void onRewardClick() {
                record("click");
            }

            @Override
            public void onRewardVerify(boolean verify, float amount, String name) {
                record("verify " + verify + " " + amount + " " + name);
            }

            @Override
            public void onRewardedAdClosed() {
                record("close");
            }

            @Override
            public void onRewardedAdShow() {
                record("show");
            }

            @Override
            public void onSkippedVideo() {
                record("skip");
            }

            @Override
            public void onVideoComplete() {
                record("complete");
            }

            @Override
            public void onVideoError() {
                record("video error");
            }
        });
        // Show is called from another thread. The two idles then let the main looper run the show
        // and the whole play time, and no OFF-MAIN suffix may appear.
        offMain(() -> ads[0].showRewardVideoAd(activity));
        idle(0);
        idle(AdStandIn.PLAY_TIME_MS);
        // No click, skip or video error is expected, and verify comes after complete and before
        // close.
        assertEquals(Arrays.asList("load", "cached", "show", "complete", "verify true 30.0 金币", "close"), seen);
        assertEquals(Arrays.asList("init_code_id", "ad_load", "ad_load_callback"), adEvents("9001"));
        // Show events carry no code id, so they are found with an empty one. Only the last three
        // are compared, so earlier show events do not matter.
        List<String> shows = adEvents("");
        assertEquals(Arrays.asList("ad_show", "ad_show_callback", "ad_close"), shows.subList(shows.size() - 3, shows.size()));
    }

    @Test
    public void rewardVideoRejectsBadCalls() throws Exception {
        // Reflection clears the core's init flag, and it is set back right after the first load.
        Field initDone = LGSDKCore.class.getDeclaredField("sdkInitSuccess");
        initDone.setAccessible(true);
        initDone.set(null, false);
        final String[] error = new String[1];
        LGMediationAdService.MediationRewardVideoAdListener listener = new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                error[0] = code + " " + message;
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            }
        };
        service.loadRewardVideoAd(activity, dto(new LGMediationAdRewardVideoAdDTO(), "9002"), listener);
        // The -204 error arrives at once, without idling the looper.
        assertEquals("-204 SDK还未初始化完成", error[0]);
        initDone.set(null, true);

        try {
            // An empty code id makes the load call itself throw IllegalArgumentException.
            service.loadRewardVideoAd(activity, dto(new LGMediationAdRewardVideoAdDTO(), ""), listener);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("UnifyBaseConfigAdDTO.codeID can't be empty", e.getMessage());
        }
        service.loadRewardVideoAd(activity, dto(new LGMediationAdRewardVideoAdDTO(), "9002"), listener);
        try {
            // The listener shows the ad without an interaction callback. The NullPointerException
            // comes out of idle, so the load callback and the show run inside a main-looper task.
            idle(AdStandIn.LOAD_TIME_MS);
            fail();
        } catch (NullPointerException e) {
            assertEquals("must set InteractionCallback before showRewardVideoAd", e.getMessage());
        }
    }

    @Test
    public void fullScreenVideoLoadsAndPlays() {
        final LGMediationAdFullScreenVideoAd[] ads = new LGMediationAdFullScreenVideoAd[2];
        LGMediationAdService.MediationFullScreenVideoAdListener listener = new LGMediationAdService.MediationFullScreenVideoAdListener() {
            @Override
            public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
                ads[0] = ad;
            }

            @Override
            public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
                ads[1] = ad;
            }

            @Override
            public void onError(int code, String message) {
                record("error " + code + " " + message);
            }
        };
        // A null DTO fails at once with -203, so this error heads the recorded list.
        service.loadFullScreenVideoAd(activity, null, listener);
        service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), "8001"), listener);
        idle(AdStandIn.LOAD_TIME_MS);
        assertSame(ads[0], ads[1]);
        ads[0].setInteractionCallback(new LGMediationAdFullScreenVideoAd.InteractionCallback() {
            @Override
            public void onFullVideoAdClick() {
                record("click");
            }

            @Override
            public void onFullVideoAdClosed() {
                record("close");
            }

            @Override
            public void onFullVideoAdShow() {
                record("show");
            }

            @Override
            public void onSkippedVideo() {
                record("skip");
            }

            @Override
            public void onVideoComplete() {
                record("complete");
            }

            @Override
            public void onVideoError() {
                record("video error");
            }
        });
        // Shown from the main thread here; one idle of the play time is enough for show, complete
        // and close.
        ads[0].showFullScreenVideoAd(activity);
        idle(AdStandIn.PLAY_TIME_MS);
        assertEquals(Arrays.asList("error -203 参数错误", "show", "complete", "close"), seen);
        assertEquals(Arrays.asList("init_code_id", "ad_load", "ad_load_callback"), adEvents("8001"));
    }

    /**
     * Used by both splash tests; the loaded ad is handed back through the one-element array.
     */
    private LGMediationAdService.MediationSplashAdListener splashListener(final LGMediationAdSplashAd[] ad) {
        return new LGMediationAdService.MediationSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                record("error " + code + " " + message);
            }

            @Override
            public void onTimeout() {
                record("timeout");
            }

            @Override
            public void onSplashAdLoad(LGMediationAdSplashAd loaded) {
                ad[0] = loaded;
                record("load");
            }
        };
    }

    @Test
    public void splashShowsInItsOwnWindowAndSkipsOnce() throws Exception {
        final LGMediationAdSplashAd[] ad = new LGMediationAdSplashAd[1];
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "7001"), splashListener(ad));
        idle(AdStandIn.LOAD_TIME_MS);
        ad[0].setInteractionCallback(new LGMediationAdSplashAd.InteractionCallback() {
            @Override
            public void onAdClicked() {
                record("click");
            }

            @Override
            public void onAdDismiss() {
                record("dismiss");
            }

            @Override
            public void onAdShow() {
                record("show");
            }

            @Override
            public void onAdSkip() {
                record("skip");
            }
        });
        offMain(() -> ad[0].showAd(activity));
        idle(0);
        // The splash is searched for in every window the window manager holds, not in the
        // activity's content, and the first view tagged skip is kept.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        View skip = null;
        for (View window : windows.getViews()) {
            skip = skip != null ? skip : window.findViewWithTag("skip");
        }
        assertNotNull(skip);
        skip.performClick();
        // Idling the full splash time after the skip must add no second dismiss. Afterwards no
        // window may still hold the skip view.
        idle(AdStandIn.SPLASH_TIME_MS);
        assertEquals(Arrays.asList("load", "show", "skip", "dismiss"), seen);
        for (View window : windows.getViews()) {
            assertNull(window.findViewWithTag("skip"));
        }
    }

    @Test
    public void splashReportsFailureAndTimeout() {
        LGMediationAdSplashAdDTO shortWait = dto(new LGMediationAdSplashAdDTO(), "7002");
        // The cast applies before the division, so the timeout is half the load time and fires
        // before any load could finish.
        shortWait.timeOut = (int) AdStandIn.LOAD_TIME_MS / 2;
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "main_splash"), splashListener(new LGMediationAdSplashAd[1]));
        service.loadSplashAd(activity, shortWait, splashListener(new LGMediationAdSplashAd[1]));
        idle(AdStandIn.LOAD_TIME_MS);
        // The timeout is recorded before the main_splash error even though that load started
        // first, so the 40006 error does not arrive at once.
        assertEquals(Arrays.asList("timeout", "error 40006 no ad slot main_splash"), seen);
    }

    private LGMediationAdBannerAd loadBanner(String codeId) {
        final LGMediationAdBannerAd[] ad = new LGMediationAdBannerAd[1];
        LGMediationAdNativeBannerAdDTO dto = dto(new LGMediationAdNativeBannerAdDTO(), codeId);
        // With the close button allowed, the banner has a view tagged close, which the second
        // banner test clicks.
        dto.allowShowCloseBtn = true;
        service.loadBannerAd(activity, dto, new LGMediationAdService.MediationBannerAdListener() {
            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd loaded) {
                ad[0] = loaded;
            }

            @Override
            public void onError(int code, String message) {
                record("error " + code);
            }
        });
        idle(AdStandIn.LOAD_TIME_MS);
        // Null if the load reported an error instead.
        return ad[0];
    }

    @Test
    public void bannerShowsAtMarginsAndGoesOnRemoveOrClose() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LGMediationAdBannerAd banner = loadBanner("6001");
        banner.show(activity, 10, 200);
        // show(activity, x, y) adds a BannerContainerView as the last child of the content view.
        // It uses the coordinates as left and top margins and holds the ad view as its only child.
        BannerContainerView container = (BannerContainerView) content.getChildAt(content.getChildCount() - 1);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        assertEquals(Arrays.asList(10, 200, 1), Arrays.asList(params.leftMargin, params.topMargin, container.getChildCount()));
        banner.remove();
        // remove detaches the container from its parent.
        assertNull(container.getParent());

        final FrameLayout holder = new FrameLayout(activity);
        content.addView(holder);
        banner = loadBanner("6002");
        banner.setInteractionCallback(new LGMediationAdBannerAd.InteractionCallback() {
            @Override
            public void onAdClicked() {
                record("click");
            }

            @Override
            public void onAdClosed() {
                record("close, children " + holder.getChildCount());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdShow() {
                record("show");
            }
        });
        // A banner shown inside a given holder gets zero margins.
        banner.show(holder);
        params = (ViewGroup.MarginLayoutParams) holder.getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(0, 0), Arrays.asList(params.leftMargin, params.topMargin));
        holder.findViewWithTag("close").performClick();
        idle(0);
        // The close callback sees zero children in the holder, so the banner is removed before
        // onAdClosed runs.
        assertEquals(Arrays.asList("show", "close, children 0"), seen);
    }

    @Test
    public void personalizedAdsBlockIsKeptPushedAndReported() {
        // Blocking personalized ads sets the status to 0 and pushes personal_ads_type 0 to the
        // mediation config. It also ends with an ohayoo_sdk_personal analytics event whose status
        // is off.
        service.blockPersonalizedAds(true);
        assertEquals("0", service.personalizedAdsStatus());
        assertTrue(lastLog("TTAdsSdk", "updatePangleConfig ").contains("{\"name\":\"personal_ads_type\",\"value\":\"0\"}"));
        List<JSONObject> events = AnalyticsServer.events();
        JSONObject last = events.get(events.size() - 1);
        assertEquals("ohayoo_sdk_personal off", last.optString("category") + " "
                + last.optJSONObject("fields").optString("personal_ads_status"));

        // A fresh LGAdInit.init keeps the block: the status stays 0 and the new initialize line
        // carries value 0.
        LGAdInit.init("10000", "Game", "did", false);
        assertEquals("0", service.personalizedAdsStatus());
        assertTrue(lastLog("TTAdsSdk", "initialize ").contains("{\"name\":\"personal_ads_type\",\"value\":\"0\"}"));
        // Unblocking returns the status to 1.
        service.blockPersonalizedAds(false);
        assertEquals("1", service.personalizedAdsStatus());
        assertEquals(TTAdSdk.SDK_VERSION, service.getSDKVersion());
    }
}
