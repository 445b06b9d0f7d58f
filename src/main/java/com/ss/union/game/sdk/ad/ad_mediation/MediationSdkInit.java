/*
 * Starts two ad SDKs in order from the same AdConfigManager settings: first the open ad SDK
 * through TTAdSdk, then the mediation SDK through TTAdsSdk. Before that it looks up the device
 * OAID, serving a cached value at once and replacing it when the identifier callback delivers a
 * fresh one. The open ad SDK reads the OAID through a custom controller. The initialized flag
 * becomes true only when both SDK starts finish without an exception. syncDidToAd pushes a new
 * publisher DID into the saved config.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;

import com.ss.union.game.sdk.common.util.ContextHolder;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

public class MediationSdkInit {
    /**
     * Set at the start of init and publicly readable; it keeps the last value passed in even if
     * init then fails.
     */
    public static String appId;
    /**
     * Written only on the last line of init and never cleared, so once true it stays true for the
     * process.
     */
    private static boolean initialized;
    private static final String OAID_KEY = "KEY_SP_OAID";
    /**
     * volatile because the identifier callback writes it and the SDK's getDevOaid reads it,
     * possibly from different threads; it is empty until fetchOaid runs.
     */
    private static volatile String oaid = "";

    public static void syncDidToAd(String publisherDid) {
        LogUtils.e("fun_ad_Mediation 网盟广告", "syncDidToAd to M-SDK");
        // The DID is saved first, then the current config data is handed to updatePangleData, and
        // the publisher DID is set last; this method does not touch the initialized flag.
        AdConfigManager.saveGameAdapterDid(publisherDid);
        AdConfigManager.updatePangleData(AdConfigManager.getData());
        AdConfigManager.setPublisherDid(publisherDid);
    }

    public static void init(String appId, String appName, String publisherDid, boolean debug, TTDownloadEventLogger logger) {
        MediationSdkInit.appId = appId;
        // 加载配置
        AdConfigManager.load();

        // Configuration was loaded just above because every builder value below comes from
        // AdConfigManager. OAID lookup failures are logged and swallowed, so startup continues
        // with whatever value, cached or empty, oaid already holds.
        try {
            fetchOaid();
        } catch (Throwable e) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "initTTAdSDK  initOaid," + e.getMessage());
            e.printStackTrace();
        }

        // init CSJAd
        try {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.appId(appId)
                    .appName(appName)
                    .paid(AdConfigManager.isPaid())
                    .supportMultiProcess(AdConfigManager.isSupportMultiProcess())
                    .useTextureView(AdConfigManager.isUseTextureView())
                    .debug(debug)
                    .allowShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock())
                    .allowShowNotify(AdConfigManager.isAllowShowNotify())
                    .asyncInit(AdConfigManager.isAsyncInit())
                    .titleBarTheme(AdConfigManager.getTitleBarTheme());

            // Optional settings are applied only when present, so an empty data or keywords
            // string, or an empty network-type array, leaves the builder's default in place.
            if (!StringUtils.isEmpty(AdConfigManager.getData())) {
                builder.data(AdConfigManager.getData());
            }
            if (!StringUtils.isEmpty(AdConfigManager.getKeywords())) {
                builder.keywords(AdConfigManager.getKeywords());
            }
            if (AdConfigManager.getDirectDownloadNetworkTypes() != null && AdConfigManager.getDirectDownloadNetworkTypes().length > 0) {
                builder.directDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes());
            }
            // getDevOaid returns the field at the moment the SDK asks, so an OAID that arrives
            // later through the callback is still seen.
            builder.customController(new TTCustomController() {
                @Override
                public String getDevOaid() {
                    return oaid;
                }
            });
            TTAdConfig csjAdConfig = builder.build();
            if (logger != null) {
                csjAdConfig.setTTDownloadEventLogger(logger);
            }

            // Installs a checker on the downloader whose isOpenUpgradeChecker always returns true.
            TTDownloader.inst(ContextHolder.getContext()).getDownloadConfigure()
                    .setDownloadCustomChecker(new IDownloadCustomChecker() {
                        @Override
                        public boolean isOpenUpgradeChecker() {
                            return true;
                        }
                    });
            TTAdSdk.init(ContextHolder.getContext(), csjAdConfig);
            LogUtils.e("fun_ad_Mediation 网盟广告", "initTTAdSDK() -- done");
        } catch (Exception e) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
            return;
        }

        // init unifyAd
        try {
            // The mediation SDK gets the same paid, texture-view, theme, notify and lock-screen
            // settings. The debug flag turns on both openDebugLog and openAdnTest. Keywords,
            // multi-process and async-init go only to the first SDK.
            com.bytedance.msdk.api.TTAdConfig.Builder builder = new com.bytedance.msdk.api.TTAdConfig.Builder();
            builder.appId(appId)
                    .appName(appName)
                    .setPublisherDid(publisherDid)
                    .isPanglePaid(AdConfigManager.isPaid())
                    .openDebugLog(debug)
                    .openAdnTest(debug)
                    .usePangleTextureView(AdConfigManager.isUseTextureView())
                    .setPangleTitleBarTheme(AdConfigManager.getTitleBarTheme())
                    .allowPangleShowNotify(AdConfigManager.isAllowShowNotify())
                    .allowPangleShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock());

            if (!StringUtils.isEmpty(AdConfigManager.getData())) {
                builder.data(AdConfigManager.getData());
            }
            if (AdConfigManager.getDirectDownloadNetworkTypes() != null && AdConfigManager.getDirectDownloadNetworkTypes().length > 0) {
                builder.setPangleDirectDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes());
            }

            com.bytedance.msdk.api.TTAdConfig ttAdConfig = builder.build();
            TTAdsSdk.initialize(ContextHolder.getContext(), ttAdConfig);
            LogUtils.e("fun_ad_Mediation 网盟广告", "initUnionAdSdkDone() -- done");
        } catch (Exception e) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
            return;
        }
        // Reached only when both SDK blocks complete without an exception.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void fetchOaid() {
        // The value cached by an earlier run is loaded first, so getDevOaid has something to
        // return before the callback fires.
        oaid = SpUtils.getInstance().getString(OAID_KEY);
        final long startTime = System.currentTimeMillis();
        // InitEntry has its own guard so that its failure still lets MdidSdkHelper.InitSdk run.
        try {
            JLibrary.InitEntry(ContextHolder.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int ret = MdidSdkHelper.InitSdk(ContextHolder.getContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean success, IdSupplier idsupplier) {
                // A null supplier leaves the cached or empty oaid unchanged.
                if (idsupplier == null) {
                    return;
                }
                try {
                    oaid = idsupplier.getOAID();
                    LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::getOAIDSuc: " + oaid + ",cost:" + (System.currentTimeMillis() - startTime));
                    // A fresh OAID replaces the field and is saved, so the next launch starts with
                    // it; startTime lets the log show how long the lookup took.
                    SpUtils.getInstance().put(OAID_KEY, oaid);
                } catch (Throwable t) {
                    LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::getOAID::fail," + t.getMessage());
                }
            }
        });
        // ret is only logged: each recognised return code gets its own message and any other value
        // is ignored, so the method never changes course on it.
        if (ret == 1008612) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，不支持的设备");
        } else if (ret == 1008613) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，加载配置文件出错");
        } else if (ret == 1008611) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，不支持的设备厂商");
        } else if (ret == 1008614) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (ret == 1008615) {
            LogUtils.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，反射调用出错");
        }
    }
}
