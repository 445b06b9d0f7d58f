package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the monitor SDK's registry: keeps config and report URLs and one SDKMonitor per sdk
 * aid, in memory.
 */
public final class SDKMonitorUtils {
    private static final String TAG = "SDKMonitor";
    private static final Map<String, List<String>> CONFIG_URLS = new HashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new HashMap<>();
    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();

    private SDKMonitorUtils() {
    }

    public static synchronized void setConfigUrl(String sdkAid, List<String> urls) {
        CONFIG_URLS.put(sdkAid, new ArrayList<>(urls));
        Log.i(TAG, "aid=" + sdkAid + " configUrls=" + urls);
    }

    public static synchronized void setDefaultReportUrl(String sdkAid, List<String> urls) {
        REPORT_URLS.put(sdkAid, new ArrayList<>(urls));
        Log.i(TAG, "aid=" + sdkAid + " reportUrls=" + urls);
    }

    static synchronized List<String> reportUrls(String sdkAid) {
        List<String> urls = REPORT_URLS.get(sdkAid);
        return urls != null ? new ArrayList<>(urls) : new ArrayList<>();
    }

    /**
     * The context is unused and no settings are fetched from the config URLs, which are only
     * logged; the real registry loads its config from them.
     */
    public static synchronized void initMonitor(Context context, String sdkAid, JSONObject config,
                                                SDKMonitor.IGetExtendParams extendParams) {
        MONITORS.put(sdkAid, new SDKMonitor(sdkAid, extendParams));
        Log.i(TAG, "aid=" + sdkAid + " init config=" + config + " configUrls=" + CONFIG_URLS.get(sdkAid));
    }

    /** Returns the monitor made by initMonitor for this aid, or a fresh unconfigured one. */
    public static synchronized SDKMonitor getInstance(String sdkAid) {
        SDKMonitor monitor = MONITORS.get(sdkAid);
        if (monitor == null) {
            monitor = new SDKMonitor(sdkAid, null);
            MONITORS.put(sdkAid, monitor);
        }
        return monitor;
    }
}
