package net.rentarex.adapter.core.api.model;

/**
 * What a finished request gives its listener or the execute* caller: the request, the parsed
 * body, the HTTP code (-1 when no answer came) and the error when it failed.
 */
public class RequestResult<T, R> {

    private final R request;
    private final T body;
    private final int code;
    private final Throwable error;

    /**
     * Values are stored as given and never change afterwards. A failed request can carry a null
     * body next to its error.
     */
    public RequestResult(R request, T body, int code, Throwable error) {
        this.request = request;
        this.body = body;
        this.code = code;
        this.error = error;
    }

    public R getRequest() {
        return request;
    }

    public T getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public Throwable getError() {
        return error;
    }
}
