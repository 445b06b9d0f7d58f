package com.ss.android.download.api;

import android.util.Log;

import com.ss.android.download.api.config.IDownloadCustomChecker;

/**
 * Stand-in for the download library's settings; keeps the custom checker it is given.
 */
public class DownloadConfigure {
    private IDownloadCustomChecker customChecker;

    public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker) {
        customChecker = checker;
        Log.i("TTDownloader", "upgrade checker " + (checker != null && checker.isOpenUpgradeChecker()));
        return this;
    }
}
