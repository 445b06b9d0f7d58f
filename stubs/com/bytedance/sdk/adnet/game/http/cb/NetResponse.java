package com.bytedance.sdk.adnet.game.http.cb;

/**
 * Stands in for the network library's NetResponse: the outcome of one request.
 */
public class NetResponse<T, B> {

    private final T body;
    private final int code;
    private final Throwable error;

    /** code is -1 when no answer came; error is null on success. */
    public NetResponse(T body, int code, Throwable error) {
        this.body = body;
        this.code = code;
        this.error = error;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable error() {
        return error;
    }
}
