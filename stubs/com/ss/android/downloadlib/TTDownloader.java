package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.download.api.DownloadConfigure;

/**
 * Stand-in for the download library's entry: one instance with its settings.
 */
public final class TTDownloader {
    private static TTDownloader instance;

    private final DownloadConfigure configure = new DownloadConfigure();

    private TTDownloader() {
    }

    public static synchronized TTDownloader inst(Context context) {
        if (instance == null) {
            instance = new TTDownloader();
        }
        return instance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }
}
