/*
 * Keeps one name/value entry keyed "personal_ads_type" inside the custom data JSON array returned
 * by AdConfigManager.getData(). It then pushes the merged array to the Pangle config through
 * TTAdsSdk.updatePangleConfig. updatePersonalAds is the only entry point; it builds the string and
 * then applies it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.ttconfig;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ss.union.game.sdk.common.util.log.LogUtils;

class PersonalAdsHelper {
    private static final String ADS_TYPE_KEY = "personal_ads_type";
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    private static final String TAG = "GameTTAdHelper";

    PersonalAdsHelper() {
    }

    /**
     * Any exception from building the config or updating the SDK is logged and swallowed, so
     * callers never see a failure.
     */
    private void applyCustomData(String data) {
        try {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.data(data);
            TTAdsSdk.updatePangleConfig(builder.build());
        } catch (Exception e) {
            LogUtils.e(TAG, "setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
        }
    }

    // "0" when personal ads are blocked, "1" otherwise
    private void fillPersonalAdsItem(JSONObject item, boolean isBlock) {
        try {
            item.put(KEY_NAME, ADS_TYPE_KEY);
            item.put(KEY_VALUE, isBlock ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty built string is logged and skipped, so the SDK config is left unchanged.
     */
    void updatePersonalAds(boolean isBlock) {
        String data = buildPersonalAdsData(isBlock);
        if (TextUtils.isEmpty(data)) {
            LogUtils.e(TAG, "data is null...");
            return;
        }
        applyCustomData(data);
    }

    // Merges the personal ads entry into the stored custom data array, replacing an existing entry if present
    private String buildPersonalAdsData(boolean isBlock) {
        JSONArray items;
        // With no stored data the result is a single item, for example
        // [{"name":"personal_ads_type","value":"1"}] when isBlock is false.
        if (TextUtils.isEmpty(AdConfigManager.getData())) {
            items = new JSONArray();
            JSONObject item = new JSONObject();
            fillPersonalAdsItem(item, isBlock);
            items.put(item);
            return items.toString();
        }

        JSONObject existingItem = null;
        try {
            // If the stored data is not a JSON array, items becomes null and is replaced by a
            // fresh array further down, so the stored content is dropped and only the personal ads
            // entry remains.
            items = new JSONArray(AdConfigManager.getData());
        } catch (JSONException e) {
            e.printStackTrace();
            items = null;
        }
        if (items != null) {
            int i = 0;
            while (true) {
                if (i >= items.length()) {
                    break;
                }
                JSONObject item = items.optJSONObject(i);
                // The first entry whose name matches is reused; any later duplicates are left
                // untouched.
                if (ADS_TYPE_KEY.equals(item.optString(KEY_NAME))) {
                    existingItem = item;
                    break;
                }
                i++;
            }
        }
        if (items == null) {
            items = new JSONArray();
        }
        if (existingItem == null) {
            JSONObject newItem = new JSONObject();
            fillPersonalAdsItem(newItem, isBlock);
            // The new entry goes at the end. For example, stored [{"name":"a","value":"x"}] with
            // isBlock true gives
            // [{"name":"a","value":"x"},{"name":"personal_ads_type","value":"0"}].
            items.put(newItem);
        } else {
            // The matching entry is updated in place, so it keeps its position in the array and
            // any other fields it carries.
            fillPersonalAdsItem(existingItem, isBlock);
        }
        return items.toString();
    }
}
