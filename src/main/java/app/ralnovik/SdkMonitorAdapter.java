/*
 * Implements the monitor on top of the SDKMonitor library. init parses a JSON config, registers
 * its config and report URL lists under the sdk_aid, starts the library monitor with the remaining
 * config and extra parameters, and stores the resulting instance. Until init succeeds the report
 * methods do nothing, because the stored monitor is null.
 */
package app.ralnovik;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.ss.union.game.sdk.common.util.ContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorAdapter extends AbstractMonitor {
    private SDKMonitor monitor;

    @Override
    public final void reportSla(long duration, long timestamp, String url, String logId, String statusCategory,
                                int statusCode) {
        SDKMonitor sdkMonitor = monitor;
        if (sdkMonitor == null) {
            return;
        }
        sdkMonitor.monitorSLA(duration, timestamp, url, logId, statusCategory, statusCode, null);
    }

    @Override
    public final void reportApiError(long duration, long timestamp, String url, String logId, String statusCategory,
                                     int statusCode) {
        SDKMonitor sdkMonitor = monitor;
        if (sdkMonitor == null) {
            return;
        }
        sdkMonitor.monitorApiError(duration, timestamp, url, logId, statusCategory, statusCode, null);
    }

    @Override
    public final void reportEvent(String sdkAid, JSONObject hostData, JSONObject errorMeta, JSONObject extraContent) {
        if (monitor == null) {
            return;
        }

        // Events carrying only extraContent are dropped; host data or error metadata must have at
        // least one key.
        if (hostData.length() > 0 || errorMeta.length() > 0) {
            monitor.monitorEvent(sdkAid, hostData, errorMeta, extraContent);
        }
    }

    @Override
    public final boolean init(String configJson) {
        Context context = ContextHolder.getInstance().context;
        JSONObject config = null;
        if (configJson != null) {
            try {
                config = new JSONObject(configJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (config == null) {
            return false;
        }

        String sdkAid = null;
        String hostAid = null;
        try {
            // sdk_aid, host_aid and both URL arrays are required; any missing key throws
            // JSONException and init returns false.
            sdkAid = config.getString("sdk_aid");
            hostAid = config.getString("host_aid");
            List<String> configUrls = new ArrayList<>();
            List<String> reportUrls = new ArrayList<>();
            JSONArray configArray = config.getJSONArray("configURLs");
            JSONArray reportArray = config.getJSONArray("reportURLs");
            for (int i = 0; i < configArray.length(); i++) {
                configUrls.add(configArray.getString(i));
            }

            for (int i = 0; i < reportArray.length(); ++i) {
                reportUrls.add(reportArray.getString(i));
            }

            // Empty URL arrays also fail init, before anything is registered with the library.
            if (configUrls.size() <= 0 || reportUrls.size() <= 0) {
                return false;
            }
            SDKMonitorUtils.setConfigUrl(sdkAid, configUrls);
            SDKMonitorUtils.setDefaultReportUrl(sdkAid, reportUrls);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The URL arrays were registered separately, so they are removed from the config handed to
        // initMonitor.
        config.remove("configURLs");
        config.remove("reportURLs");
        final JSONObject finalConfig = config;
        final String finalHostAid = hostAid;
        SDKMonitorUtils.initMonitor(context, sdkAid, config, new SDKMonitor.IGetExtendParams() {
            public final String getSessionId() {
                return null;
            }

            // Every map carries host_aid. oversea is "1" or "0" only when the config has a boolean
            // oversea value, and is left out otherwise.
            public final Map<String, String> getCommonParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    String oversea = finalConfig.getBoolean("oversea") ? "1" : "0";
                    params.put("oversea", oversea);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("host_aid", finalHostAid);

                return params;
            }
        });

        // The instance is looked up by sdk_aid after initMonitor, and its buffer and pending
        // reports are flushed before init reports success.
        monitor = SDKMonitorUtils.getInstance(sdkAid);
        monitor.flushBuffer();
        monitor.flushReport();
        return true;
    }
}
