/*
 * Forwards the lifecycle events of a JSON-object request that was started through
 * OkRequest.requestJson. Start, progress and end reach the listener directly, and only when it is
 * non-null. Error and success are handed whole to adapter.handleError and adapter.handleSuccess,
 * together with the listener, which may be null. How those two outcomes are turned into results
 * and delivered is therefore decided by the adapter, not here.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;

import net.rentarex.adapter.core.api.request.RequestListener;

import org.json.JSONObject;

class JsonRequestCallback extends NetCallback<JSONObject, OkPostBuilder> {

    final OkRequest okRequest;
    /**
     * Passed on unchanged to the adapter for error and success, so a null value reaches the
     * adapter too.
     */
    final RequestListener listener;

    JsonRequestCallback(OkRequest okRequest, RequestListener listener) {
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

    // error and success are passed on to the adapter, which also handles a missing listener
    @Override
    public void onNetError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        okRequest.adapter.handleError(okRequest.request, response, listener);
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
        // Super runs before the adapter, the same order the other hooks use with the listener.
        okRequest.adapter.handleSuccess(okRequest.request, response, listener);
    }
}
