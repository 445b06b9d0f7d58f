// Stands in for the network library's NetResponse: the outcome of one request.
package com.bytedance.sdk.adnet.game.http.cb;

public class NetResponse<T, B> {

    private final B request;
    private final T body;
    private final int code;
    private final Throwable error;

    /** code is -1 when no answer came; error is null on success. */
    public NetResponse(B request, T body, int code, Throwable error) {
        this.request = request;
        this.body = body;
        this.code = code;
        this.error = error;
    }

    public B request() {
        return request;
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
