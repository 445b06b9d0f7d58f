package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * Stands in for the network library's repackaged OkHttp MediaType; checks the text with real
 * OkHttp.
 */
public final class MediaType {

    private final String text;

    private MediaType(String text) {
        this.text = text;
    }

    /** The media type for a text such as "image/png", or null when it is no media type. */
    public static MediaType parse(String text) {
        return text != null && okhttp3.MediaType.parse(text) != null ? new MediaType(text) : null;
    }

    @Override
    public String toString() {
        return text;
    }
}
