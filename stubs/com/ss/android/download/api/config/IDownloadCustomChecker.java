package com.ss.android.download.api.config;

/**
 * Stand-in for the download library's custom check: whether it checks downloaded apps for updates.
 */
public interface IDownloadCustomChecker {
    boolean isOpenUpgradeChecker();
}
