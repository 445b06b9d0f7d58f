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

/**
 * Builds the custom-data JSON array that carries the personal ads setting and pushes it to the
 * mediation SDK config.
 */
class PersonalAdsHelper {
    private static final String ADS_TYPE_KEY = "personal_ads_type";
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    private static final String TAG = "GameTTAdHelper";

    PersonalAdsHelper() {
    }

    private void applyCustomData(String str) {
        try {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            // The whole array string replaces the custom data, so buildPersonalAdsData must return
            // every existing entry, not just the personal ads one.
            builder.data(str);
            TTAdsSdk.updatePangleConfig(builder.build());
        } catch (Exception e) {
            LogUtils.e(TAG, "setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
        }
    }

    // "0" when personal ads are enabled, "1" otherwise
    private void fillPersonalAdsItem(JSONObject jSONObject, boolean z) {
        try {
            // A put failure is only printed, leaving the item partly filled.
            jSONObject.put("name", ADS_TYPE_KEY);
            jSONObject.put(KEY_VALUE, z ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void updatePersonalAds(boolean z) {
        String buildPersonalAdsData = buildPersonalAdsData(z);
        // Guards against an empty payload, though buildPersonalAdsData always returns at least a
        // one-element array string.
        if (TextUtils.isEmpty(buildPersonalAdsData)) {
            LogUtils.e(TAG, "data is null...");
            return;
        }
        applyCustomData(buildPersonalAdsData);
    }

    // Merges the personal ads entry into the stored custom data array, replacing an existing entry if present
    private String buildPersonalAdsData(boolean z) {
        JSONArray jSONArray;
        // With no stored data the result is a single item, for example
        // [{"name":"personal_ads_type","value":"1"}] when z is false.
        if (TextUtils.isEmpty(AdConfigManager.getData())) {
            jSONArray = new JSONArray();
            JSONObject jSONObject = new JSONObject();
            fillPersonalAdsItem(jSONObject, z);
            jSONArray.put(jSONObject);
            return jSONArray.toString();
        }

        JSONObject existingItem = null;
        try {
            jSONArray = new JSONArray(AdConfigManager.getData());
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable stored data is dropped and replaced by a fresh array holding only the
            // personal ads item.
            jSONArray = null;
        }
        if (jSONArray != null) {
            int i = 0;
            while (true) {
                if (i >= jSONArray.length()) {
                    break;
                }
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                // optJSONObject returns null for a non-object element, which would throw here;
                // only the first matching entry is updated.
                if (ADS_TYPE_KEY.equals(optJSONObject.optString(KEY_NAME))) {
                    existingItem = optJSONObject;
                    break;
                }
                i++;
            }
        }
        if (jSONArray == null) {
            jSONArray = new JSONArray();
        }
        if (existingItem == null) {
            JSONObject jSONObject2 = new JSONObject();
            fillPersonalAdsItem(jSONObject2, z);
            jSONArray.put(jSONObject2);
        } else {
            // Updates the item in place so its position and any other keys in the array are kept.
            fillPersonalAdsItem(existingItem, z);
        }
        return jSONArray.toString();
    }
}
