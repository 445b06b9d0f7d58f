package com.bytedance.sdk.openadsdk;

import com.ss.android.download.api.model.DownloadEventModel;

/**
 * Stand-in for the open ad SDK's receiver of app-download events.
 */
public interface TTDownloadEventLogger {
    void onEvent(DownloadEventModel downloadEventModel);

    void onV3Event(DownloadEventModel downloadEventModel);

    boolean shouldFilterOpenSdkLog();
}
