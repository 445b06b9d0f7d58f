package com.bytedance.msdk.adapter.pangle;

/**
 * Stand-in for the mediation ad SDK's fallback request to the open ad network: an app id and that
 * network's slot id, used when the mediation slot can't be loaded.
 */
public class PangleNetworkRequestInfo {
    private final String appId;
    private final String adNetworkSlotId;

    public PangleNetworkRequestInfo(String appId, String adNetworkSlotId) {
        this.appId = appId;
        this.adNetworkSlotId = adNetworkSlotId;
    }

    public String getAdNetworkSlotId() {
        return adNetworkSlotId;
    }

    @Override
    public String toString() {
        return "PangleNetworkRequestInfo{appId=" + appId + ", slot=" + adNetworkSlotId + "}";
    }
}
