/*
 * Forwards a request's network lifecycle events to the caller's RequestListener when the response
 * body is read as a String. OkRequest.requestString creates one of these per call and passes it to
 * the builder. Start, progress and end are relayed as they arrive. Error and success responses are
 * converted into a RequestResult of String through the shared adapter before the listener receives
 * them. Every event carries okRequest.request.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

class StringCallback extends NetCallback<String, OkPostBuilder> {

    /**
     * Supplies the request given to the listener and the adapter used for conversion.
     */
    final OkRequest okRequest;
    /**
     * May be null; each hook checks it, so a null listener only lets the base class handle events.
     */
    final RequestListener listener;

    StringCallback(OkRequest okRequest, RequestListener listener) {
        this.okRequest = okRequest;
        this.listener = listener;
    }

    @Override
    public void onNetStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onStart(okRequest.request);
        }
    }

    @Override
    public void onNetProgress(OkPostBuilder builder, float progress, float totalSize, float expSize) {
        super.onNetProgress(builder, progress, totalSize, expSize);
        if (listener != null) {
            // The progress, total size and expected size values are passed on unchanged.
            listener.onProgress(okRequest.request, progress, totalSize, expSize);
        }
    }

    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // Conversion happens only when a listener exists.
            RequestResult<String, RequestBuilder2> result = okRequest.adapter.toResult(okRequest.request, response);
            listener.onError(okRequest.request, result);
        }
    }

    @Override
    public void onNetEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onEnd(okRequest.request);
        }
    }

    @Override
    public void onNetSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            RequestResult<String, RequestBuilder2> result = okRequest.adapter.toResult(okRequest.request, response);
            listener.onSuccess(okRequest.request, result);
        }
    }
}
