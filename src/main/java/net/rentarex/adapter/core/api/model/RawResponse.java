package net.rentarex.adapter.core.api.model;

import java.util.List;
import java.util.Map;

/**
 * The raw answer of a request: HTTP code, headers (lower-case names) and body bytes.
 */
public class RawResponse {

    private final int code;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    /**
     * The headers map and body array are kept as given, not copied, so later changes by the caller
     * show through the getters.
     */
    public RawResponse(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
