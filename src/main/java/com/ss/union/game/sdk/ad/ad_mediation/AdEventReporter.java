/*
 * Sends ad analytics through PageStater. Ad lifecycle events go as a nested JSON record under the
 * "ad" category, and the personalized-ads switch goes as a flat map under its own category.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdEventReporter {
    private static final String CATEGORY = "ad";
    private static final String TAG = "GAME_DEBUG";
    static final String INIT_CODE_ID = "init_code_id";
    static final String AD_LOAD = "ad_load";
    static final String AD_LOAD_CALLBACK = "ad_load_callback";
    static final String AD_SHOW = "ad_show";
    static final String AD_SHOW_CALLBACK = "ad_show_callback";
    static final String AD_CLOSE = "ad_close";
    static final String FULL = "full";
    static final String REWARD = "reward";
    static final String PERSONAL_SDK_CATEGORY = "ohayoo_sdk_personal";
    static final String PERSONAL_ADS_STATUS = "personal_ads_status";

    /**
     * Callers choose status; the full-screen listener wrapper passes 1 when a load succeeds and 0
     * when it fails.
     */
    public static void reportAdEvent(String subCategory, String codeId, String adType, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("category", CATEGORY);
            json.put("sub_category", subCategory);
            JSONObject params = new JSONObject();
            params.put("code_id", codeId);
            params.put("ad_type", adType);
            params.put("status", status);
            json.put("params", params);
            json.put("tag", TAG);
            json.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PageStater.onEvent(CATEGORY, json);
    }

    public static void reportPersonalAdsStatus(boolean isBlock) {
        Map<String, String> params = new HashMap<>();
        // The value is the inverse of the flag: blocking (true) is reported as "off" and
        // unblocking (false) as "on".
        params.put(PERSONAL_ADS_STATUS, isBlock ? "off" : "on");
        PageStater.onEvent(PERSONAL_SDK_CATEGORY, params);
    }

}
