package net.rentarex.adapter.core.api.request;

import net.rentarex.adapter.core.api.model.RequestResult;

/**
 * Hears an asynchronous request: start, upload progress, then success or error, then end.
 */
public interface RequestListener<T, R> {

    void onStart(R request);

    /** progress is 0..1; totalSize is the bytes sent so far, expSize the bytes expected. */
    void onProgress(R request, float progress, float totalSize, float expSize);

    void onError(R request, RequestResult<T, R> result);

    /**
     * result carries the parsed body, the HTTP code and, on error, the failure.
     */
    void onSuccess(R request, RequestResult<T, R> result);

    void onEnd(R request);
}
