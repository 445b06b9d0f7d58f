/*
 * Loads the ad mediation settings once from ConfigUtils into static fields, and serves them
 * through getters. It also keeps a JSON array text in `data`, a list of name/value items that
 * later calls can add to or overwrite. The personal-ads choice is saved in two places: in
 * PreferenceStore, which load() reads back, and in `data`. The class also forwards a device id and
 * custom data straight to the mediation SDK. load() should run before any getter, or the getters
 * return plain Java defaults.
 */
package com.ss.union.game.sdk.ad.ad_mediation.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTMediationAdSdk;

import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {

    /**
     * These static fields are filled only by load(); until it runs, the getters return false, 0 or
     * null.
     */
    private static boolean paid;
    private static boolean supportMultiProcess;
    private static boolean useTextureView ;
    private static boolean allowShowPageWhenScreenLock ;
    private static boolean allowShowNotify ;
    private static boolean asyncInit;
    private static int titleBarTheme;
    /**
     * JSON array text such as [{"name":"a","value":1}]; it is seeded from config and then changed
     * only in memory by putConfigItem.
     */
    private static String data;
    private static String keywords;
    private static int[] directDownloadNetworkTypes;

    public static void load() {
        try {

            paid = ConfigUtils.getBoolean("lg_ad_paid", false);
            supportMultiProcess = ConfigUtils.getBoolean("lg_ad_support_multi_process", false);
            useTextureView = ConfigUtils.getBoolean("lg_ad_use_textureview", false);
            allowShowPageWhenScreenLock = ConfigUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", false);
            allowShowNotify = ConfigUtils.getBoolean("lg_ad_allow_show_notify", true);
            asyncInit = ConfigUtils.getBoolean("lg_ad_is_async_init", false);
            titleBarTheme = ConfigUtils.getInt("lg_ad_title_bar_theme", 1);
            data = ConfigUtils.getString("lg_ad_data");
            keywords = ConfigUtils.getString("lg_ad_keywords");
            directDownloadNetworkTypes = ConfigUtils.getIntArray("lg_ad_direct_download_network_type",new int[]{});
            // The stored choice is written back into `data`, because `data` was just reloaded from
            // config without it. A stored "1" adds or updates the personal_ads_type item; the
            // fallback "-1" changes nothing.
            savePersonalAdsType(getPersonalAdsType());

        } catch (Throwable e) {
            LogUtils.logError(e, "LGAdConfigManager init Error");
        }
    }

    public static void saveGameAdapterDid(String api_did) {
        // Null or empty ids are dropped, so an existing game_adapter_did item is never cleared.
        if (StringUtils.isEmpty(api_did)) {
            return;
        }
        putConfigItem("game_adapter_did", api_did);
    }

    // 存储接口配置实体对象
    private static <T>void putConfigItem(String name , T value) {
        // If `data` is empty or fails to parse, the item goes into a fresh array and the old
        // content is lost.
        boolean existed = false;
        JSONArray jsonArray = null;
        if (!StringUtils.isEmpty(data)) {
            try {
                jsonArray = new JSONArray(data);
            } catch (Throwable e) {
            }
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        JSONObject item = null;
        // The search goes by "name", so each name gets at most one item and the first match wins.
        for (int i = 0; i < jsonArray.length(); i++) {
            item = jsonArray.optJSONObject(i);
            if (name.equals(item.optString("name"))) {
                existed = true;
                break;
            }
        }
        // If nothing matched, `item` still points at the last element, so a new object must
        // replace it before writing.
        if (!existed) {
            item = new JSONObject();
            jsonArray.put(item);
        }
        try {
            item.put("name", name);
            item.put("value", value);
        } catch (Throwable e) {
        }
        // Example: with data [{"name":"a","value":1}], putConfigItem("b","x") yields
        // [{"name":"a","value":1},{"name":"b","value":"x"}]. Calling it again with "y" updates
        // that same item in place.
        data = jsonArray.toString();
    }

    public static void savePersonalAdsType(String personal_ads_type) {
        // Only "1" and "0" are accepted; any other value, null included, leaves both stores
        // unchanged.
        if ("1".equals(personal_ads_type) || "0".equals(personal_ads_type)) {
           putConfigItem("personal_ads_type", personal_ads_type);
           PreferenceStore.getInstance().putString("lg_personal_ads_type", personal_ads_type);
        }
    }

    public static boolean isPaid() {
        return paid;
    }




    public static void updatePangleData(String pangleData) {
        try {
            // The config built here carries only the custom data string. An Exception from the SDK
            // is logged and not thrown.
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.data(pangleData);
            TTAdsSdk.updatePangleConfig(builder.build());
        } catch (Exception e) {
            LogUtils.log("setCustomDataToTTAd", "setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
        }
    }
    public static boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }


    /**
     * 更新广告渠道使用的设备唯一标识
     */
    public static void setPublisherDid(final String did) {
        // A null or empty id is logged and never reaches the mediation SDK.
        if (TextUtils.isEmpty(did)) {
            LogUtils.log("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "updateDidToMSdk did is null...");
            return;
        }
        TTMediationAdSdk.setPulisherDid(did);
    }

    public static boolean isUseTextureView() {
        return useTextureView;
    }

    public static boolean isAllowShowPageWhenScreenLock() {
        return allowShowPageWhenScreenLock;
    }

    public static boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public static boolean isAsyncInit() {
        return asyncInit;
    }
    public static int getTitleBarTheme() {
        return titleBarTheme;
    }

    public static String getData() {
        return data;
    }

    public static String getKeywords() {
        return keywords;
    }

    public static int[] getDirectDownloadNetworkTypes() {
        return directDownloadNetworkTypes;
    }
    public static String getPersonalAdsType() {
        // When nothing has been saved yet this returns "-1", which savePersonalAdsType then
        // ignores.
        return PreferenceStore.getInstance().getString("lg_personal_ads_type", "-1");
    }


}
