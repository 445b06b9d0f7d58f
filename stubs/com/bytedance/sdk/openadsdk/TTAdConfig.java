package com.bytedance.sdk.openadsdk;

import java.util.Arrays;

/**
 * Stand-in for the open ad SDK's init config.
 */
public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean paid;
    private boolean supportMultiProcess;
    private boolean useTextureView;
    private boolean debug;
    private boolean allowShowPageWhenScreenLock;
    private boolean allowShowNotify;
    private boolean asyncInit;
    private int titleBarTheme;
    private String data;
    private String keywords;
    private int[] directDownloadNetworkType;
    private TTCustomController customController;
    private TTDownloadEventLogger downloadEventLogger;

    public void setTTDownloadEventLogger(TTDownloadEventLogger logger) {
        downloadEventLogger = logger;
    }

    String getAppId() {
        return appId;
    }

    TTCustomController getCustomController() {
        return customController;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " paid=" + paid + " multiProcess=" + supportMultiProcess
                + " textureView=" + useTextureView + " debug=" + debug + " showPageWhenScreenLock="
                + allowShowPageWhenScreenLock + " showNotify=" + allowShowNotify + " asyncInit=" + asyncInit
                + " titleBarTheme=" + titleBarTheme + " data=" + data + " keywords=" + keywords
                + " directDownloadNetworkType=" + Arrays.toString(directDownloadNetworkType)
                + " downloadLogger=" + (downloadEventLogger != null);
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

        public Builder paid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder asyncInit(boolean async) {
            config.asyncInit = async;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder keywords(String keywords) {
            config.keywords = keywords;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
