package com.bytedance.msdk.api;

import java.util.Arrays;

/**
 * Stand-in for the mediation ad SDK's init config. Fields a builder leaves unset stay null, so an
 * update (TTAdsSdk.updatePangleConfig) changes only what it sets.
 */
public class TTAdConfig {
    String appId;
    String appName;
    String publisherDid;
    Boolean panglePaid;
    Boolean debugLog;
    Boolean adnTest;
    Boolean pangleTextureView;
    Integer pangleTitleBarTheme;
    Boolean pangleShowNotify;
    Boolean pangleShowPageWhenScreenLock;
    String data;
    int[] pangleDirectDownloadNetworkType;

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " publisherDid=" + publisherDid
                + " paid=" + panglePaid + " debug=" + debugLog + " adnTest=" + adnTest
                + " textureView=" + pangleTextureView + " titleBarTheme=" + pangleTitleBarTheme
                + " showNotify=" + pangleShowNotify + " showPageWhenScreenLock=" + pangleShowPageWhenScreenLock
                + " data=" + data + " directDownloadNetworkType=" + Arrays.toString(pangleDirectDownloadNetworkType);
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            config.panglePaid = paid;
            return this;
        }

        public Builder openDebugLog(boolean debug) {
            config.debugLog = debug;
            return this;
        }

        public Builder openAdnTest(boolean test) {
            config.adnTest = test;
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            config.pangleTextureView = use;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            config.pangleTitleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            config.pangleShowNotify = allow;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            config.pangleShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            config.pangleDirectDownloadNetworkType = types;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
