package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the network library's repackaged OkHttp Response: a finished answer read into
 * memory.
 */
public final class Response {

    private final int code;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public Response(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    /** Header names in lower case, each with its values. */
    public Map<String, List<String>> headers() {
        return headers;
    }

    public byte[] body() {
        return body;
    }
}
