/*
 * Forwards a request's network lifecycle events to the caller's RequestListener when the caller
 * wants the unparsed response. OkRequest.requestResponse creates one of these per call. Error and
 * success responses are converted with adapter.toRawResult into a RequestResult of RawResponse,
 * then delivered to the listener. This class does not override the progress hook, so no progress
 * events are passed on from here.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import net.rentarex.adapter.core.api.model.RawResponse;
import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

class RawResponseCallback extends NetCallback<Response, OkPostBuilder> {

    /**
     * Supplies the request handed to the listener and the adapter that does the raw conversion.
     */
    final OkRequest okRequest;
    /**
     * May be null; each hook then runs only the super call.
     */
    final RequestListener listener;

    RawResponseCallback(OkRequest okRequest, RequestListener listener) {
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
    public void onNetError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // Uses toRawResult rather than toResult, because the payload is the network layer's
            // Response object and not a parsed body.
            RequestResult<RawResponse, RequestBuilder2> result = okRequest.adapter.toRawResult(okRequest.request, response);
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
    public void onNetSuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            // The same conversion is applied on success as on error; only the listener method
            // differs.
            RequestResult<RawResponse, RequestBuilder2> result = okRequest.adapter.toRawResult(okRequest.request, response);
            listener.onSuccess(okRequest.request, result);
        }
    }
}
