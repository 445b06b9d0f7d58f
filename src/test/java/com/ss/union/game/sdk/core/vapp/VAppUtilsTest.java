/*
 * Tests VAppUtils' ad-coupon count, coupon spending and per-day float-ball counter against
 * CouponServer. setUp runs the SDK init provider and saves ConfigUtils' static config JSONObject
 * by reflection. A test can then swap in its own JSON through config(), and tearDown puts the
 * saved one back. Each test registers the device under its own app id before granting coupons, and
 * idles the main looper after each refresh or consume before reading counts, logs or callback
 * results.
 */
package com.ss.union.game.sdk.core.vapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.common.util.SdkInitProvider;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.server.CouponServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VAppUtilsTest {

    private Field configField;
    private Object savedConfig;
    private final List<String> results = new ArrayList<>();

    private final VAppUtils.VAppCallback callback = new VAppUtils.VAppCallback() {
        @Override
        public void onSuccess(String source) {
            results.add("ok " + source);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            results.add("fail " + errorCode + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        configField = ConfigUtils.class.getDeclaredField("config");
        configField.setAccessible(true);
        // A key is read before the reflective get, so the saved object is the one in use after
        // ConfigUtils has served a read.
        ConfigUtils.getString("app_id");
        savedConfig = configField.get(null);
    }

    @After
    public void tearDown() throws Exception {
        configField.set(null, savedConfig);
    }

    private void config(String json) throws Exception {
        // Replaces the whole config, so any key missing from json is absent for the rest of the
        // test.
        configField.set(null, new JSONObject(json));
    }

    /** Registers the device for a test's own app id and answers its uuid. */
    private static String device(String appId) {
        return AppLogManager.getInstance().start(RuntimeEnvironment.getApplication(), appId)[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match on any log line under the tag.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshWithoutAccountReadsDeviceAdCoupons() {
        String uuid = device("vapp-refresh");
        CouponServer.grantDevice("vapp-refresh", uuid, 2, 5);
        CouponServer.grantDevice("vapp-refresh", uuid, 1, 3);
        VAppUtils.refreshAdVolumeInfo();
        idle();
        assertEquals(3, VAppUtils.getAdVolumeCount());
    }

    @Test
    public void refreshAsksNothingWhenFloatBallOff() throws Exception {
        config("{\"app_id\":\"10000\",\"lg_open_float_ball\":false}");
        CouponServer.grantDevice("vapp-off", device("vapp-off"), 1, 7);
        VAppUtils.refreshAdVolumeInfo();
        idle();
        // With lg_open_float_ball false, refresh only logs that the feature is off: VAppNetworkApi
        // logs nothing and the count does not become 7.
        assertTrue(logged("VAppUtils", "没有开启广告卷功能"));
        assertTrue(ShadowLog.getLogsForTag("VAppNetworkApi").isEmpty());
        assertTrue(VAppUtils.getAdVolumeCount() != 7);
    }

    @Test
    public void consumeSpendsCouponsAndPassesSourceThenFailsWhenNoneLeft() {
        String uuid = device("vapp-consume");
        CouponServer.grantDevice("vapp-consume", uuid, 1, 2);
        // The source string "2" reaches CouponServer's log and comes back in the success callback
        // as "ok 2".
        VAppUtils.consumeAdVolumeForSource("2", callback);
        idle();
        assertTrue(logged(CouponServer.TAG, "source 2 -> 0"));
        assertEquals(1, VAppUtils.getAdVolumeCount());
        VAppUtils.consumeAdVolume(callback);
        idle();
        assertEquals(0, VAppUtils.getAdVolumeCount());
        // The third consume finds nothing left and fails with CODE_NO_COUPON.
        VAppUtils.consumeAdVolume(callback);
        idle();
        assertEquals("ok 2|ok 1|fail " + CouponServer.CODE_NO_COUPON + " no ad coupon left",
                String.join("|", results));
    }

    @Test
    public void loggedInAccountRefreshesAndSpendsWithTokenAndLeavesAdModeAtZero() throws Exception {
        // lg_no_user_login false plus an open id and token make VAppUtils read and spend the
        // coupons granted to account u9 instead of the device.
        config("{\"app_id\":\"10000\",\"lg_no_user_login\":false,\"lg_open_id\":\"u9\",\"lg_token\":\"t9\"}");
        CouponServer.grantAccount("u9", 1, 1);
        VAppUtils.refreshAdVolumeInfo();
        idle();
        assertEquals(1, VAppUtils.getAdVolumeCount());
        VAppUtils.consumeAdVolume(callback);
        idle();
        assertEquals("ok 1", String.join("|", results));
        assertEquals(0, VAppUtils.getAdVolumeCount());
        VAppUtils.refreshAdVolumeInfo();
        idle();
        // Refreshing at zero coupons makes LGFloatBallUtils log that it left ad-coupon mode.
        assertTrue(logged("LGFloatBallUtils", "left ad-coupon mode"));
    }

    @Test
    public void floatBallTimesKeepOnlyToday() {
        // A count stored under an old date must vanish once today's count is saved.
        SpUtils.getInstance("lg_float_ball_times_sp").put("2000-01-01", 9);
        VAppUtils.saveFloatBallTimesToday(4);
        assertEquals(4, VAppUtils.getFloatBallTimesToday());
        assertEquals(-1, SpUtils.getInstance("lg_float_ball_times_sp").getInt("2000-01-01", -1));
    }
}
