package com.bytedance.sdk.adnet.game.http.req;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the network library's OkPostBuilder: builds a POST and hands it to real OkHttp
 * 3.14.9. Asynchronous calls report to their NetCallback on the main thread; synchronous ones
 * return.
 */
public class OkPostBuilder {

    private static final String TAG = "OkPostBuilder";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private interface Parser<T> {
        T parse(String text) throws JSONException;
    }

    private static final Parser<JSONObject> JSON_OBJECT = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(String text) throws JSONException {
            return new JSONObject(text);
        }
    };

    private static final Parser<JSONArray> JSON_ARRAY = new Parser<JSONArray>() {
        @Override
        public JSONArray parse(String text) throws JSONException {
            return new JSONArray(text);
        }
    };

    private static final Parser<String> TEXT = new Parser<String>() {
        @Override
        public String parse(String text) {
            return text;
        }
    };

    private String url;
    private Object tag;
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParam = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();
    // a body set by up*: the first of JSON, string, bytes, file replaces the form
    private String upJson;
    private String upString;
    private MediaType upStringType;
    private byte[] upBytes;
    private MediaType upBytesType;
    private File upFile;
    private MediaType upFileType;
    private boolean forceMultipart;
    private boolean gzip;
    private boolean commonParam = true;
    private boolean commonHeader = true;
    private boolean allowResponseNull;
    private int connSeconds;
    private int writeSeconds;
    private int readSeconds;

    public OkPostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public String url() {
        return url;
    }

    public OkPostBuilder urlParam(String key, String value) {
        urlParams.put(key, value);
        return this;
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public OkPostBuilder header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public OkPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkPostBuilder param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, float value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    public Map<String, String> param() {
        return params;
    }

    public OkPostBuilder param(String key, File file) {
        return param(key, file, null);
    }

    public OkPostBuilder param(String key, File file, MediaType type) {
        fileParam.put(key, wrap(file, type));
        return this;
    }

    public OkPostBuilder param(String key, List<File> files) {
        List<FileWrapper> list = new ArrayList<>();
        for (File file : files) {
            list.add(wrap(file, null));
        }
        fileParams.put(key, list);
        return this;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParam;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileParams;
    }

    public OkPostBuilder upJson(JSONObject json) {
        return upJson(json.toString());
    }

    public OkPostBuilder upJson(JSONArray json) {
        return upJson(json.toString());
    }

    public OkPostBuilder upJson(String json) {
        upJson = json;
        return this;
    }

    public String upJson() {
        return upJson;
    }

    public OkPostBuilder upString(String data) {
        return upString(data, null);
    }

    public OkPostBuilder upString(String data, MediaType type) {
        upString = data;
        upStringType = type;
        return this;
    }

    public String upString() {
        return upString;
    }

    public OkPostBuilder upBytes(byte[] bytes) {
        return upBytes(bytes, null);
    }

    public OkPostBuilder upBytes(byte[] bytes, MediaType type) {
        upBytes = bytes;
        upBytesType = type;
        return this;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public OkPostBuilder upFile(File file) {
        return upFile(file, null);
    }

    public OkPostBuilder upFile(File file, MediaType type) {
        upFile = file;
        upFileType = type;
        return this;
    }

    public File upFile() {
        return upFile;
    }

    public OkPostBuilder forceMultipart(boolean flag) {
        forceMultipart = flag;
        return this;
    }

    public boolean isForceMultipart() {
        return forceMultipart;
    }

    public OkPostBuilder enableGzip(boolean flag) {
        gzip = flag;
        return this;
    }

    public boolean isEnableGzip() {
        return gzip;
    }

    // common params and headers come from the library's global setup, which this stand-in leaves empty
    public OkPostBuilder enableCommonParam(boolean flag) {
        commonParam = flag;
        return this;
    }

    public boolean enableCommonParam() {
        return commonParam;
    }

    public OkPostBuilder enableCommonHeader(boolean flag) {
        commonHeader = flag;
        return this;
    }

    public boolean enableCommonHeader() {
        return commonHeader;
    }

    public OkPostBuilder allowResponseNull(boolean flag) {
        allowResponseNull = flag;
        return this;
    }

    public OkPostBuilder timeoutConnSecond(int seconds) {
        connSeconds = seconds;
        return this;
    }

    public OkPostBuilder timeoutWriteSecond(int seconds) {
        writeSeconds = seconds;
        return this;
    }

    public OkPostBuilder timeoutReadSecond(int seconds) {
        readSeconds = seconds;
        return this;
    }

    public OkPostBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object tag() {
        return tag;
    }

    public void json(NetCallback<JSONObject, OkPostBuilder> cb) {
        enqueue(JSON_OBJECT, cb);
    }

    public void jsonArray(NetCallback<JSONArray, OkPostBuilder> cb) {
        enqueue(JSON_ARRAY, cb);
    }

    public void string(NetCallback<String, OkPostBuilder> cb) {
        enqueue(TEXT, cb);
    }

    public void response(NetCallback<Response, OkPostBuilder> cb) {
        enqueue(null, cb);
    }

    public NetResponse<JSONObject, OkPostBuilder> json() {
        return execute(JSON_OBJECT);
    }

    public NetResponse<JSONArray, OkPostBuilder> jsonArray() {
        return execute(JSON_ARRAY);
    }

    public NetResponse<String, OkPostBuilder> string() {
        return execute(TEXT);
    }

    public NetResponse<Response, OkPostBuilder> response() {
        return execute(null);
    }

    @Override
    public String toString() {
        return "POST " + url;
    }

    private static FileWrapper wrap(File file, MediaType type) {
        if (type == null) {
            String guess = URLConnection.guessContentTypeFromName(file.getName());
            type = MediaType.parse(guess != null ? guess : "application/octet-stream");
        }
        return new FileWrapper(file, file.getName(), type);
    }

    private static okhttp3.MediaType type(MediaType type, String fallback) {
        return okhttp3.MediaType.get(type != null ? type.toString() : fallback);
    }

    private <T> NetResponse<T, OkPostBuilder> execute(Parser<T> parser) {
        try (okhttp3.Response response = newCall(null, null).execute()) {
            return toNetResponse(response, parser);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, this + " failed: " + e);
            return new NetResponse<>(null, -1, e);
        }
    }

    private <T> void enqueue(final Parser<T> parser, final NetCallback<T, OkPostBuilder> cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onNetStart(OkPostBuilder.this);
            }
        });
        Call call;
        try {
            call = newCall(cb, main);
        } catch (RuntimeException e) {
            deliver(main, cb, new NetResponse<T, OkPostBuilder>(null, -1, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Log.w(TAG, OkPostBuilder.this + " failed: " + e);
                deliver(main, cb, new NetResponse<T, OkPostBuilder>(null, -1, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                NetResponse<T, OkPostBuilder> res;
                try {
                    res = toNetResponse(response, parser);
                } catch (IOException e) {
                    res = new NetResponse<>(null, response.code(), e);
                }
                deliver(main, cb, res);
            }
        });
    }

    private <T> void deliver(Handler main, final NetCallback<T, OkPostBuilder> cb,
                             final NetResponse<T, OkPostBuilder> res) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (res.error() == null) {
                    cb.onNetSuccess(OkPostBuilder.this, res);
                } else {
                    cb.onNetError(OkPostBuilder.this, res);
                }
                cb.onNetEnd(OkPostBuilder.this);
            }
        });
    }

    /** A null parser keeps the raw Response as the body, also for an error code. */
    @SuppressWarnings("unchecked")
    private <T> NetResponse<T, OkPostBuilder> toNetResponse(okhttp3.Response response, Parser<T> parser) throws IOException {
        byte[] bytes;
        try (ResponseBody body = response.body()) {
            bytes = body == null ? new byte[0] : body.bytes();
        }
        Log.d(TAG, this + " -> " + response.code() + ", " + bytes.length + " bytes");
        IOException httpError = response.isSuccessful() ? null : new IOException("HTTP " + response.code() + " " + response.message());
        if (parser == null) {
            return new NetResponse<>((T) new Response(response.code(), response.headers().toMultimap(), bytes), response.code(), httpError);
        }
        if (httpError != null || bytes.length == 0) {
            IOException empty = allowResponseNull ? null : new IOException("empty response");
            return new NetResponse<>(null, response.code(), httpError != null ? httpError : empty);
        }
        try {
            return new NetResponse<>(parser.parse(new String(bytes, StandardCharsets.UTF_8)), response.code(), null);
        } catch (JSONException e) {
            return new NetResponse<>(null, response.code(), e);
        }
    }

    private Call newCall(NetCallback<?, OkPostBuilder> cb, Handler main) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder req = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            req.header(e.getKey(), e.getValue());
        }
        RequestBody body = body();
        if (gzip) {
            body = gzipped(body);
            req.header("Content-Encoding", "gzip");
        }
        req.post(cb == null ? body : withProgress(body, cb, main));
        OkHttpClient.Builder client = CLIENT.newBuilder();
        if (connSeconds > 0) {
            client.connectTimeout(connSeconds, TimeUnit.SECONDS);
        }
        if (writeSeconds > 0) {
            client.writeTimeout(writeSeconds, TimeUnit.SECONDS);
        }
        if (readSeconds > 0) {
            client.readTimeout(readSeconds, TimeUnit.SECONDS);
        }
        return client.build().newCall(req.build());
    }

    private RequestBody body() {
        if (upJson != null) {
            return RequestBody.create(okhttp3.MediaType.get("application/json; charset=utf-8"), upJson);
        }
        if (upString != null) {
            return RequestBody.create(type(upStringType, "text/plain; charset=utf-8"), upString);
        }
        if (upBytes != null) {
            return RequestBody.create(type(upBytesType, "application/octet-stream"), upBytes);
        }
        if (upFile != null) {
            return RequestBody.create(type(wrap(upFile, upFileType).contentType, null), upFile);
        }
        if (!forceMultipart && fileParam.isEmpty() && fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, FileWrapper> e : fileParam.entrySet()) {
            addPart(multi, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<FileWrapper>> e : fileParams.entrySet()) {
            for (FileWrapper w : e.getValue()) {
                addPart(multi, e.getKey(), w);
            }
        }
        return multi.build();
    }

    private static void addPart(MultipartBody.Builder multi, String key, FileWrapper w) {
        multi.addFormDataPart(key, w.fileName, RequestBody.create(type(w.contentType, null), w.file));
    }

    private static RequestBody gzipped(final RequestBody plain) {
        return new RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return plain.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gz = Okio.buffer(new GzipSink(sink));
                plain.writeTo(gz);
                gz.close();
            }
        };
    }

    private RequestBody withProgress(final RequestBody plain, final NetCallback<?, OkPostBuilder> cb,
                                     final Handler main) {
        return new RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return plain.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return plain.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long expected = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        sent += count;
                        final float done = sent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onNetProgress(OkPostBuilder.this, expected > 0 ? done / expected : 0f, done, expected);
                            }
                        });
                    }
                });
                plain.writeTo(counting);
                counting.flush();
            }
        };
    }
}
