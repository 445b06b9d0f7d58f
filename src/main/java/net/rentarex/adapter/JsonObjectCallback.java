/*
 * Forwards a request's network lifecycle events to the caller's RequestListener when the response
 * body is parsed as a JSON object. OkRequest.requestJsonObject creates one of these per call and
 * passes it to the builder. Start, progress and end go straight to the listener. Error and success
 * responses are converted to a RequestResult by the shared adapter and then delivered by this
 * class itself. In contrast, JsonRequestCallback hands those two cases to the adapter.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

import org.json.JSONObject;

class JsonObjectCallback extends NetCallback<JSONObject, OkPostBuilder> {

    /**
     * Supplies the request given to the listener and the adapter used for result conversion.
     */
    final OkRequest okRequest;
    /**
     * May be null; each hook guards against this and otherwise does nothing beyond super.
     */
    final RequestListener listener;

    JsonObjectCallback(OkRequest okRequest, RequestListener listener) {
        this.okRequest = okRequest;
        this.listener = listener;
    }

    @Override
    public void onNetStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (this.listener != null) {
            this.listener.onStart(okRequest.request);
        }
    }

    @Override
    public void onNetProgress(OkPostBuilder builder, float progress, float totalSize, float expSize) {
        super.onNetProgress(builder, progress, totalSize, expSize);
        if (this.listener != null) {
            this.listener.onProgress(okRequest.request, progress, totalSize, expSize);
        }
    }

    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            // The adapter builds the same RequestResult type for error and success; only the
            // listener method differs.
            RequestResult<JSONObject, RequestBuilder2> result = okRequest.adapter.toResult(okRequest.request, response);
            this.listener.onError(okRequest.request, result);
        }
    }

    @Override
    public void onNetEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (this.listener != null) {
            this.listener.onEnd(okRequest.request);
        }
    }

    @Override
    public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            RequestResult<JSONObject, RequestBuilder2> result = okRequest.adapter.toResult(okRequest.request, response);
            this.listener.onSuccess(okRequest.request, result);
        }
    }
}
