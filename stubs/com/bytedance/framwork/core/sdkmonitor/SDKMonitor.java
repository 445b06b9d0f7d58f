package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the monitor SDK's per-app reporter (a reporting service): keeps each record in
 * memory and logs it.
 */
public class SDKMonitor {
    private static final String TAG = "SDKMonitor";

    public interface IGetExtendParams {
        String getSessionId();

        Map<String, String> getCommonParams();
    }

    final String sdkAid;
    final IGetExtendParams extendParams;
    private final List<String> buffer = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();

    SDKMonitor(String sdkAid, IGetExtendParams extendParams) {
        this.sdkAid = sdkAid;
        this.extendParams = extendParams;
    }

    private synchronized void record(String record) {
        buffer.add(record);
        Log.i(TAG, "aid=" + sdkAid + " " + record);
    }

    public void monitorSLA(long duration, long timestamp, String url, String logId, String statusCategory,
                           int statusCode, JSONObject extra) {
        record("sla url=" + url + " status=" + statusCode + " category=" + statusCategory + " logId=" + logId
                + " duration=" + duration + " timestamp=" + timestamp + " extra=" + extra);
    }

    public void monitorApiError(long duration, long timestamp, String url, String logId, String statusCategory,
                                int statusCode, JSONObject extra) {
        record("api_error url=" + url + " status=" + statusCode + " category=" + statusCategory + " logId=" + logId
                + " duration=" + duration + " timestamp=" + timestamp + " extra=" + extra);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event service=" + serviceName + " category=" + category + " metric=" + metric + " extra=" + extra);
    }

    public synchronized void flushBuffer() {
        reported.addAll(buffer);
        Log.i(TAG, "aid=" + sdkAid + " flushBuffer moved " + buffer.size() + " records");
        buffer.clear();
    }

    /**
     * Nothing is uploaded: the records are logged with the report URLs and dropped, where the real
     * reporter sends them to those URLs.
     */
    public synchronized void flushReport() {
        List<String> urls = SDKMonitorUtils.reportUrls(sdkAid);
        Log.i(TAG, "aid=" + sdkAid + " flushReport " + reported.size() + " records to " + urls
                + " params=" + (extendParams != null ? extendParams.getCommonParams() : null));
        reported.clear();
    }
}
