package com.bytedance.sdk.adnet.game.http.bean;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;

/**
 * Stands in for the network library's FileWrapper: one file part of a request.
 */
public class FileWrapper {

    public final File file;
    public final String fileName;
    public final MediaType contentType;
    public final long fileSize;

    public FileWrapper(File file, String fileName, MediaType contentType) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
