/*
 * Declares the contract of a request builder and has no implementation of its own. Setters for the
 * URL, parameters, files, bodies, headers, timeouts and flags each return a RequestBuilder2, so
 * calls can be chained. The request* methods return nothing and report through a RequestListener.
 * The execute* methods return a RequestResult that holds the request, body, HTTP code and error.
 * The getters at the end expose the built state to whatever sends the request.
 */
package net.rentarex.adapter.core.api.request;

import net.rentarex.adapter.core.api.model.RawResponse;
import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.model.UploadFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request being built: its setters chain, request* send it asynchronously to a listener and
 * execute* send it on the calling thread.
 */
public abstract class RequestBuilder2 {

    public abstract RequestBuilder2 setUrl(String url);

    public abstract RequestBuilder2 addUrlParam(String key, String value);

    public abstract RequestBuilder2 addDoubleParam(String key, double value);

    public abstract RequestBuilder2 addFloatParam(String key, float value);

    public abstract RequestBuilder2 addIntParam(String key, int value);

    public abstract RequestBuilder2 addLongParam(String key, long value);

    public abstract RequestBuilder2 addBooleanParam(String key, boolean value);

    public abstract RequestBuilder2 addStringParam(String key, String value);

    /**
     * ContentType is a wrapper whose toString is the media type string, and its constructor is
     * public.
     */
    public abstract RequestBuilder2 addStringWithType(String data, UploadFile.ContentType type);

    public abstract RequestBuilder2 addFileParam(String key, File file);

    public abstract RequestBuilder2 addFileParamWithType(String key, File file, UploadFile.ContentType type);

    public abstract RequestBuilder2 addFileListParam(String key, List<File> files);

    public abstract RequestBuilder2 addHeader(String key, String value);

    public abstract RequestBuilder2 addJsonArray(JSONArray json);

    public abstract RequestBuilder2 addJsonObject(JSONObject json);

    public abstract RequestBuilder2 setForceMultipart(boolean flag);

    public abstract RequestBuilder2 setUploadFile(File file);

    public abstract RequestBuilder2 setUploadFileWithType(File file, UploadFile.ContentType type);

    public abstract RequestBuilder2 setBytesWithType(byte[] bytes, UploadFile.ContentType type);

    public abstract RequestBuilder2 setUpString(String data);

    public abstract RequestBuilder2 setUpBytes(byte[] bytes);

    public abstract RequestBuilder2 setUpJson(String data);

    /**
     * The three timeouts are plain ints; their unit is left to the implementing class.
     */
    public abstract RequestBuilder2 setConnectTimeout(int connectTimeout);

    public abstract RequestBuilder2 setWriteTimeout(int writeTimeout);

    public abstract RequestBuilder2 setReadTimeout(int readTimeout);

    public abstract RequestBuilder2 setGzipEnabled(boolean enabled);

    public abstract RequestBuilder2 setCommonParamFlag(boolean enabled);

    public abstract RequestBuilder2 setNullResponseAllowed(boolean enabled);

    public abstract RequestBuilder2 setCommonHeaderEnabled(boolean flag);

    public abstract RequestBuilder2 setTag(Object tag);

    /**
     * The listener's type argument fixes the body type of each RequestResult: JSONObject here,
     * then JSONArray, String or RawResponse below.
     */
    public abstract void requestJson(RequestListener<JSONObject, RequestBuilder2> listener);

    public abstract void requestJsonObject(RequestListener<JSONObject, RequestBuilder2> listener);

    public abstract void requestJsonArray(RequestListener<JSONArray, RequestBuilder2> listener);

    public abstract void requestString(RequestListener<String, RequestBuilder2> listener);

    /**
     * RawResponse carries the HTTP code, header lists and body bytes without parsing them.
     */
    public abstract void requestResponse(RequestListener<RawResponse, RequestBuilder2> listener);

    /**
     * The execute* variants return their RequestResult to the caller instead of calling a
     * listener, so the calling thread waits for the answer.
     */
    public abstract RequestResult<JSONObject, RequestBuilder2> executeJson();

    public abstract RequestResult<JSONArray, RequestBuilder2> executeJsonArray();

    public abstract RequestResult<String, RequestBuilder2> executeString();

    public abstract RequestResult<RawResponse, RequestBuilder2> executeResponse();

    public abstract Object tag();

    public abstract String getUrl();

    public abstract String getUpString();

    public abstract String getUpJson();

    public abstract byte[] getUpBytes();

    public abstract File getUploadFile();

    public abstract boolean isForceMultipart();

    public abstract boolean isCommonParamEnabled();

    public abstract boolean isCommonHeaderEnabled();

    /**
     * The header, URL-parameter and form-parameter maps hold one String value per key.
     */
    public abstract Map<String, String> getUrlParams();

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getParams();

    /**
     * File parameters map a key to one UploadFile and file parts map a key to a list. Each
     * UploadFile carries a file, name, content type and size.
     */
    public abstract Map<String, UploadFile> getFileParams();

    public abstract Map<String, List<UploadFile>> getFileParts();

    public abstract boolean isGzipEnabled();
}
