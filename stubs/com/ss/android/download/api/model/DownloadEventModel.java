package com.ss.android.download.api.model;

/**
 * Stand-in for the download library's event: a tag and a label.
 */
public class DownloadEventModel {
    private final String tag;
    private final String label;

    public DownloadEventModel(String tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    @Override
    public String toString() {
        return "DownloadEventModel{tag=" + tag + ", label=" + label + "}";
    }
}
