/*
 * Forwards a request's network lifecycle events to the caller's RequestListener when the response
 * body is parsed as a JSON array. OkRequest.requestJsonArray creates one of these per call and
 * passes it to the builder, which then calls start, progress, error or success, and end. Each
 * event is passed on with okRequest.request rather than the builder. Error and success responses
 * are first converted to a RequestResult through the shared adapter.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

import org.json.JSONArray;

class JsonArrayCallback extends NetCallback<JSONArray, OkPostBuilder> {

    /**
     * Supplies both the request handed to the listener and the adapter that converts responses.
     */
    final OkRequest okRequest;
    /**
     * May be null; every hook checks it before forwarding.
     */
    final RequestListener listener;

    JsonArrayCallback(OkRequest okRequest, RequestListener listener) {
        this.okRequest = okRequest;
        this.listener = listener;
    }

    @Override
    public void onNetStart(OkPostBuilder builder) {
        // Each hook calls super first, so the base class handling runs before the listener sees
        // the event.
        super.onNetStart(builder);
        if (listener != null) {
            listener.onStart(okRequest.request);
        }
    }

    @Override
    public void onNetProgress(OkPostBuilder builder, float progress, float totalSize, float expSize) {
        super.onNetProgress(builder, progress, totalSize, expSize);
        if (listener != null) {
            listener.onProgress(okRequest.request, progress, totalSize, expSize);
        }
    }

    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // The result is built only when a listener exists, so a null listener skips the
            // conversion.
            RequestResult<JSONArray, RequestBuilder2> result = okRequest.adapter.toResult(okRequest.request, response);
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
    public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            RequestResult<JSONArray, RequestBuilder2> result = okRequest.adapter.toResult(okRequest.request, response);
            listener.onSuccess(okRequest.request, result);
        }
    }
}
