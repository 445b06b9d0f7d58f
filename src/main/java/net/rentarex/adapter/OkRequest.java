/*
 * Implements the RequestBuilder2 API on top of an OkPostBuilder. Every configuration setter writes
 * straight into the wrapped builder and returns this, so calls can be chained. Every getter reads
 * back from that same builder. The asynchronous request methods wrap the caller's listener in a
 * callback matched to the response type. The execute methods run the builder synchronously and
 * convert its response with the shared RequestAdapter. The file getters rebuild the builder's file
 * wrappers as UploadFile objects, in new maps filled on each call.
 */
package net.rentarex.adapter;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import net.rentarex.adapter.core.api.model.RawResponse;
import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.model.UploadFile;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OkRequest extends RequestBuilder2 {

    /**
     * Single holder of all request state; this class keeps no copies of urls, params or bodies.
     */
    final OkPostBuilder builder;
    /**
     * Shared with every callback created here, which reach it through their okRequest field.
     */
    final RequestAdapter adapter;
    // the request handed to listeners and results
    RequestBuilder2 request = this;

    OkRequest(RequestAdapter adapter, OkPostBuilder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    @Override
    public RequestBuilder2 setUrl(String url) {
        // Like every setter below, this forwards to the builder and returns this so calls can be
        // chained.
        builder.url(url);
        return this;
    }

    @Override
    public RequestBuilder2 addUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addDoubleParam(String key, double value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addFloatParam(String key, float value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addIntParam(String key, int value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addLongParam(String key, long value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addBooleanParam(String key, boolean value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addStringParam(String key, String value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addStringWithType(String data, UploadFile.ContentType type) {
        // With a type, its string form is parsed as the body's media type; without one, the
        // builder's plain upString overload is used.
        if (type != null) {
            builder.upString(data, MediaType.parse(type.toString()));
        } else {
            builder.upString(data);
        }
        return this;
    }

    @Override
    public RequestBuilder2 addFileParam(String key, File file) {
        builder.param(key, file);
        return this;
    }

    @Override
    public RequestBuilder2 addFileParamWithType(String key, File file, UploadFile.ContentType type) {
        if (type != null) {
            builder.param(key, file, MediaType.parse(type.toString()));
        } else {
            builder.param(key, file);
        }
        return this;
    }

    @Override
    public RequestBuilder2 addFileListParam(String key, List<File> files) {
        // The whole list is stored under one key; getFileParts reads such lists back.
        builder.param(key, files);
        return this;
    }

    @Override
    public RequestBuilder2 addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public RequestBuilder2 addJsonArray(JSONArray json) {
        builder.upJson(json);
        return this;
    }

    @Override
    public RequestBuilder2 addJsonObject(JSONObject json) {
        builder.upJson(json);
        return this;
    }

    @Override
    public RequestBuilder2 setForceMultipart(boolean flag) {
        builder.forceMultipart(flag);
        return this;
    }


    @Override
    public RequestBuilder2 setUploadFile(File file) {
        builder.upFile(file);
        return this;
    }

    @Override
    public RequestBuilder2 setUploadFileWithType(File file, UploadFile.ContentType type) {
        if (type != null) {
            builder.upFile(file, MediaType.parse(type.toString()));
        } else {
            builder.upFile(file);
        }
        return this;
    }

    @Override
    public RequestBuilder2 setBytesWithType(byte[] bytes, UploadFile.ContentType type) {
        if (type != null) {
            builder.upBytes(bytes, MediaType.parse(type.toString()));
        } else {
            builder.upBytes(bytes);
        }
        return this;
    }

    @Override
    public RequestBuilder2 setUpString(String data) {
        builder.upString(data);
        return this;
    }

    @Override
    public RequestBuilder2 setUpBytes(byte[] bytes) {
        builder.upBytes(bytes);
        return this;
    }

    @Override
    public RequestBuilder2 setUpJson(String data) {
        builder.upJson(data);
        return this;
    }

    @Override
    public RequestBuilder2 setConnectTimeout(int connectTimeout) {
        // The builder method names take the timeout in seconds, so 30 means thirty seconds.
        builder.timeoutConnSecond(connectTimeout);
        return this;
    }

    @Override
    public RequestBuilder2 setWriteTimeout(int writeTimeout) {
        builder.timeoutWriteSecond(writeTimeout);
        return this;
    }

    @Override
    public RequestBuilder2 setReadTimeout(int readTimeout) {
        builder.timeoutReadSecond(readTimeout);
        return this;
    }

    @Override
    public RequestBuilder2 setGzipEnabled(boolean enabled) {
        builder.enableGzip(enabled);
        return this;
    }

    @Override
    public RequestBuilder2 setCommonParamFlag(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

    @Override
    public RequestBuilder2 setNullResponseAllowed(boolean enabled) {
        builder.allowResponseNull(enabled);
        return this;
    }

    @Override
    public RequestBuilder2 setCommonHeaderEnabled(boolean flag) {
        builder.enableCommonHeader(flag);
        return this;
    }

    @Override
    public RequestBuilder2 setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public void requestJson(RequestListener<JSONObject, RequestBuilder2> listener) {
        // Uses the same builder.json call as requestJsonObject, but JsonRequestCallback sends
        // error and success through adapter.handleError/handleSuccess rather than calling the
        // listener itself.
        builder.json(new JsonRequestCallback(this, listener));
    }

    @Override
    public void requestJsonObject(RequestListener<JSONObject, RequestBuilder2> listener) {
        // JsonObjectCallback converts the response with adapter.toResult and calls the listener
        // directly.
        builder.json(new JsonObjectCallback(this, listener));
    }

    @Override
    public void requestJsonArray(RequestListener<JSONArray, RequestBuilder2> listener) {
        builder.jsonArray(new JsonArrayCallback(this, listener));
    }

    @Override
    public void requestString(RequestListener<String, RequestBuilder2> listener) {
        // Each call creates a new callback bound to this request and the given listener.
        builder.string(new StringCallback(this, listener));
    }

    @Override
    public void requestResponse(RequestListener<RawResponse, RequestBuilder2> listener) {
        builder.response(new RawResponseCallback(this, listener));
    }

    @Override
    public RequestResult<JSONObject, RequestBuilder2> executeJson() {
        // The no-argument builder.json() returns the response on the calling thread;
        // adapter.toResult wraps it together with request.
        return adapter.toResult(request, builder.json());
    }

    @Override
    public RequestResult<JSONArray, RequestBuilder2> executeJsonArray() {
        return adapter.toResult(request, builder.jsonArray());
    }

    @Override
    public RequestResult<String, RequestBuilder2> executeString() {
        return adapter.toResult(request, builder.string());
    }

    @Override
    public RequestResult<RawResponse, RequestBuilder2> executeResponse() {
        // Raw responses use toRawResult instead of toResult, matching the asynchronous
        // RawResponseCallback.
        return adapter.toRawResult(request, builder.response());
    }

    @Override
    public Object tag() {
        // Returns whatever object setTag stored on the builder.
        return builder.tag();
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public String getUpString() {
        return builder.upString();
    }

    @Override
    public String getUpJson() {
        return builder.upJson();
    }

    @Override
    public byte[] getUpBytes() {
        return builder.upBytes();
    }

    @Override
    public File getUploadFile() {
        return builder.upFile();
    }

    @Override
    public boolean isForceMultipart() {
        return builder.isForceMultipart();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public Map<String, String> getParams() {
        return builder.param();
    }

    @Override
    public Map<String, UploadFile> getFileParams() {
        // Reads the builder's single-file entries, one file per key.
        Map<String, FileWrapper> fileParam = builder.fileParam();

        // A new map is built on each call; changing it does not change the builder.
        Map<String, UploadFile> result = new HashMap<>();

        // A null or empty builder map yields an empty map rather than null.
        if (fileParam != null && !fileParam.isEmpty()) {
            for (Map.Entry<String, FileWrapper> fileWrapperEntry : fileParam.entrySet()) {
                // Entries with a null wrapper are skipped, so their keys are absent from the
                // result.
                if (fileWrapperEntry != null && fileWrapperEntry.getValue() != null) {
                    FileWrapper wrapper = fileWrapperEntry.getValue();
                    // For example, the entry "avatar" with a wrapper of a.png and size 2048
                    // becomes "avatar" mapped to an UploadFile with those values and the adapter's
                    // converted content type.
                    result.put(fileWrapperEntry.getKey(), new UploadFile(wrapper.file, wrapper.fileName, adapter.toContentType(wrapper.contentType), wrapper.fileSize));
                }
            }
        }

        return result;
    }

    @Override
    public Map<String, List<UploadFile>> getFileParts() {
        // Reads the builder's multi-file entries, where each key holds a list of wrappers.
        Map<String, List<FileWrapper>> fileParams = builder.fileParams();

        Map<String, List<UploadFile>> result = new HashMap<>();

        if (fileParams != null && !fileParams.isEmpty()) {
            for (Map.Entry<String, List<FileWrapper>> fileWrapperEntry : fileParams.entrySet()) {
                // A key whose list is null is dropped entirely.
                if (fileWrapperEntry != null && fileWrapperEntry.getValue() != null) {
                    List<UploadFile> files = new ArrayList<>();
                    List<FileWrapper> fileWrapperList = fileWrapperEntry.getValue();

                    if (fileWrapperList.size() > 0) {
                        for (FileWrapper wrapper : fileWrapperList) {
                            // Null wrappers inside a list are dropped, so [w1, null, w2] becomes a
                            // list of two UploadFiles.
                            if (wrapper != null) {
                                files.add(new UploadFile(wrapper.file, wrapper.fileName, adapter.toContentType(wrapper.contentType), wrapper.fileSize));
                            }
                        }
                    }
                    // An empty list is still stored, so that key maps to an empty list rather than
                    // being absent.
                    result.put(fileWrapperEntry.getKey(), files);
                }
            }
        }

        return result;
    }

    @Override
    public boolean isGzipEnabled() {
        // Reports the flag set by setGzipEnabled.
        return builder.isEnableGzip();
    }

}
