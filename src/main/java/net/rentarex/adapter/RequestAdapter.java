/*
 * Bridges the network library's OkPostBuilder and NetResponse to this project's RequestBuilder2
 * and RequestResult. newRequest pairs a fresh OkPostBuilder with this adapter inside an OkRequest.
 * The package-private helpers turn a NetResponse into a RequestResult by copying its body, code
 * and error, and hand it to a listener.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import net.rentarex.adapter.core.api.model.RawResponse;
import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.model.UploadFile;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

import org.json.JSONObject;

/**
 * Hands out requests backed by the network library's OkPostBuilder and turns the library's
 * responses into RequestResult values.
 */
public class RequestAdapter {

    /** A new, empty request; set its URL and send it. */
    public RequestBuilder2 newRequest() {
        return new OkRequest(this, new OkPostBuilder());
    }

    <T> RequestResult<T, RequestBuilder2> toResult(RequestBuilder2 request, NetResponse<T, OkPostBuilder> response) {
        return new RequestResult<>(request, response.body(), response.code(), response.error());
    }

    RequestResult<RawResponse, RequestBuilder2> toRawResult(RequestBuilder2 request, NetResponse<Response, OkPostBuilder> response) {
        Response raw = response.body();
        // A null library body gives a null RawResponse; otherwise its code, headers and body are
        // carried over.
        RawResponse body = raw == null ? null : new RawResponse(raw.code(), raw.headers(), raw.body());
        return new RequestResult<>(request, body, response.code(), response.error());
    }

    void handleSuccess(RequestBuilder2 request, NetResponse<JSONObject, OkPostBuilder> response,
                       RequestListener<JSONObject, RequestBuilder2> listener) {
        // With a null listener no result is built and nothing is reported.
        if (listener != null) {
            listener.onSuccess(request, toResult(request, response));
        }
    }

    void handleError(RequestBuilder2 request, NetResponse<JSONObject, OkPostBuilder> response,
                     RequestListener<JSONObject, RequestBuilder2> listener) {
        if (listener != null) {
            listener.onError(request, toResult(request, response));
        }
    }

    UploadFile.ContentType toContentType(MediaType mediaType) {
        // A null media type maps to null; otherwise the ContentType keeps the media type's string
        // form.
        return mediaType == null ? null : new UploadFile.ContentType(mediaType.toString());
    }
}
