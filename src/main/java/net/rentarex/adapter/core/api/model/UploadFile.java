package net.rentarex.adapter.core.api.model;

import java.io.File;

/**
 * A file to upload (or read back from a request) with its name, content type and size.
 */
public class UploadFile {

    /** A media type such as "image/png" or "text/plain; charset=utf-8". */
    public static final class ContentType {

        private final String mediaType;

        /**
         * The string is stored as given, with no parsing or checking.
         */
        public ContentType(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public String toString() {
            // Returns the media type string unchanged.
            return mediaType;
        }
    }

    private final File file;
    private final String fileName;
    private final ContentType contentType;
    private final long size;

    /**
     * size is taken as given and not read from the file, so it can differ from the file's length.
     */
    public UploadFile(File file, String fileName, ContentType contentType, long size) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.size = size;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public long getSize() {
        return size;
    }
}
