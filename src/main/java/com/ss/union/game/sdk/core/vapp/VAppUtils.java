/*
 * Tracks the user's ad voucher count and consumes vouchers through VAppNetworkApi. With no
 * logged-in account it sends device requests keyed by the AppLog appId and uuid, and otherwise it
 * sends openId and token requests. The count lives in one static volatile field that refresh and
 * consume callbacks overwrite and getAdVolumeCount reads. Refreshes are skipped while the float
 * ball config is off, and an account refresh that returns zero or fails makes the float ball exit
 * ad voucher mode. A separate preferences file holds only the current day's float ball display
 * count.
 */
package com.ss.union.game.sdk.core.vapp;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.applog.AppLogCallback;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.SdkMode;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.VAppModels.VAppUserInfoResponse;
import com.ss.union.game.sdk.core.vapp.VAppModels.VAppVolumeItem;
import com.ss.union.game.sdk.core.vapp.VAppModels.VAppVolumeResponse;
import com.ss.union.game.sdk.core.vapp.VAppRequests.VAppNetworkApi;
import com.ss.union.game.sdk.core.vapp.VAppRequests.VAppNetworkApi.VAppNetworkCallback;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class VAppUtils {
    /**
     * Preferences file used only for the per-day count; it is cleared on each save, so after a
     * save it holds a single date key.
     */
    private static final String FLOAT_BALL_TIMES_SP_NAME = "lg_float_ball_times_sp";

    /**
     * Written from network callbacks and read by callers on other threads, hence volatile; each
     * refresh resets it to 0 before its request, so it reads 0 until a response arrives.
     */
    private static volatile int adVolumeCount;
    private static final String LOG_TAG = "VAppUtils";

    public static int getAdVolumeCount() {
        return adVolumeCount;
    }

    /**
     * 记录悬浮球当天的次数，只保留当天的记录
     *
     * @param floatBallTimes 界面显示次数
     */
    public static void saveFloatBallTimesToday(int floatBallTimes) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date(System.currentTimeMillis()));

            // Clearing before the put drops earlier days; for example, saving 3 today and reading
            // tomorrow gives 0 because tomorrow's key is absent.
            SpUtils.getInstance(FLOAT_BALL_TIMES_SP_NAME).clear();
            SpUtils.getInstance(FLOAT_BALL_TIMES_SP_NAME).put(date, floatBallTimes);
        } catch (Exception ignored) {
        }
    }

    public static void consumeAdVolume(VAppCallback callback) {
        // Uses source "1" as the default; the same string is handed back in
        // VAppCallback.onSuccess.
        consumeAdVolumeForSource("1", callback);
    }

    public static void consumeAdVolumeForSource(String source, VAppCallback callback) {
        // Without a logged-in account, the consume waits for AppLog to supply appId and uuid and
        // then consumes against the device; nothing is sent until that callback runs.
        if (!isLoggedIn()) {
            AppLogManager.getInstance().registerCallback(new AppLogCallback() {
                @Override
                public void onResult(String appId, String uuid) {
                    VAppNetworkApi.consumeVolume(appId, uuid, source, new ConsumeCallback(callback, source));
                }
            });
            return;
        }
        String openId = SdkMode.getOpenId();
        String token = SdkMode.getToken();
        // Returns without invoking the callback, so the caller gets neither onSuccess nor
        // onFailure; the token appears in the log only as a mask when it is present.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            LogUtils.d("requestConsumeVTool,用户信息为null： openId:" + openId + ",token:"
                    + (TextUtils.isEmpty(token) ? token : "***"));
            return;
        }
        VAppNetworkApi.consumeVolumeWithToken(openId, token, source, new ConsumeCallback(callback, source));
    }

    /**
     * 在游客登录情况下，获取设备的用户广告券信息
     */
    private static void fetchDeviceAdVolume(String appId, String uuid) {
        // The reset happens when the AppLog ids arrive, just before the request; if the request
        // fails, the count stays 0.
        adVolumeCount = 0;
        // 如果没有登陆，去获取设备的信息
        VAppNetworkApi.refreshDeviceUserInfo(appId, uuid, new VAppNetworkCallback() {
            @Override
            public void onSuccess(VAppUserInfoResponse response) {
                // Takes the count from the first item of type 1 only; other types are ignored, and
                // with no such item the count stays 0.
                for (VAppVolumeItem item : response.volumeItems) {
                    if (item.type == 1) {
                        VAppLog.log(LOG_TAG, "refreshDeviceVUserInfoAsync success，广告卷数量:" + item.count);
                        adVolumeCount = item.count;
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable JSONObject data) {
                VAppLog.log(LOG_TAG, "refreshDeviceVUserInfoAsync fail " + msg);
            }
        });

    }

    /**
     * isLoggedIn decides which path runs; both targets also check the float ball config before any
     * request.
     */
    public static void refreshAdVolumeInfo() {
        if (!isLoggedIn()) {
            refreshDeviceAdVolume();
        } else {
            refreshAccountAdVolume();
        }
    }

    /**
     * 在游客登录情况下，去获取设备的用户广告券信息
     */
    public static void refreshDeviceAdVolume() {
        if (!isFloatBallEnabled()) {
            VAppLog.log(LOG_TAG, "没有开启广告卷功能，跳过");
            return;
        }
        // 如果没有登陆，去获取设备的信息
        if (!isLoggedIn()) {
            AppLogManager.getInstance().registerCallback(new AppLogCallback() {
                @Override
                public void onResult(String appId, String uuid) {
                    fetchDeviceAdVolume(appId, uuid);
                }
            });
        }
    }

    /**
     * 刷新用户的广告券信息
     */
    public static void refreshAccountAdVolume() {
        if (!isFloatBallEnabled()) {
            VAppLog.log(LOG_TAG, "没有开启广告卷功能，跳过");
            return;
        }

        if (!isLoggedIn()) {
            VAppLog.log(LOG_TAG, "没有账号id，返回!!!");
            return;
        }
        String openId = SdkMode.getOpenId();
        String token = SdkMode.getToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            LogUtils.d("refreshAccountVUserInfo,用户信息为null： openId:" + openId + ",token:"
                    + (TextUtils.isEmpty(token) ? token : "***"));
            return;
        }
        // Cleared only after every guard passes, so a skipped refresh keeps the previous count.
        adVolumeCount = 0;
        VAppNetworkApi.refreshAccountUserInfo(openId, token, new VAppNetworkCallback() {
            @Override
            public void onSuccess(VAppUserInfoResponse response) {
                for (VAppVolumeItem item : response.volumeItems) {
                    if (item.type == 1) {
                        adVolumeCount = item.count;
                        // A count of zero exits ad voucher mode at once; a nonzero count leaves
                        // the mode as it is.
                        if (adVolumeCount == 0) {
                            VAppLog.print("切换帐号或者其他，查询到广告卷的数量是0，悬浮球主动退出广告模式");
                            LGFloatBallUtils.exitAdVolumeMode();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable JSONObject data) {
                VAppLog.log(LOG_TAG, "refreshAccountVUserInfo fail " + msg);
                VAppLog.print("切换帐号或者其他，查询到广告卷的数量是0，悬浮球主动退出广告模式");
                // Failure is handled like a zero count: the float ball leaves ad voucher mode even
                // though the count was only reset, not confirmed.
                LGFloatBallUtils.exitAdVolumeMode();
            }
        });
    }

    public static boolean isFloatBallEnabled() {
        return ConfigManager.DanJuanConfig.isOpenFloatBall();
    }

    /**
     * 当天保存的悬浮球次数
     */
    public static int getFloatBallTimesToday() {
        int times = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date(System.currentTimeMillis()));
            // A missing key for today, which covers any day other than the last saved one, or any
            // preferences error yields 0.
            times = SpUtils.getInstance(FLOAT_BALL_TIMES_SP_NAME).getInt(date, 0);
        } catch (Exception ignored) {
        }
        return times;
    }

    /**
     * Bridges a consume response to VAppCallback and remembers the source string so it can report
     * it back.
     */
    private static class ConsumeCallback extends VAppNetworkApi.VAppNetworkAdapter {
        private VAppCallback callback;

        private String source;

        ConsumeCallback(VAppCallback callback, String source) {
            this.callback = callback;
            this.source = source;
        }

        @Override
        public void onSuccess(VAppVolumeResponse response) {
            // Only a type 1 response updates the shared count to the server's remaining value;
            // callers still get onSuccess for other types.
            if (response.type == 1) {
                adVolumeCount = response.remaining;
                VAppLog.print("剩余广告卷数量是： " + adVolumeCount);
            }
            callback.onSuccess(source);
        }

        @Override
        public void onFailure(int code, String msg, @Nullable JSONObject data) {
            callback.onFailure(code, msg);
        }
    }

    private static boolean isLoggedIn() {
        // Counts as logged in only when the config does not mark a no-user login and an openId is
        // present.
        return !ConfigManager.LoginConfig.isNoUserLogin() && !TextUtils.isEmpty(SdkMode.getOpenId());
    }

    public interface VAppCallback {
        public void onSuccess(String source);

        public void onFailure(int errorCode, String msg);
    }

}
