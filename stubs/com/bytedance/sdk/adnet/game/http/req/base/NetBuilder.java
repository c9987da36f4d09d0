// Stand-in for the adnet HTTP helper's request builder base (a relocated OkHttp underneath): hands
// each request on to OkHttp 3.14.9. Asynchronous events arrive on the main thread.
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * URL, query, headers, timeouts and the four ways to read the answer (raw, text, JSON object,
 * JSON array), each synchronous or asynchronous. Common params (given by the owner) go into the
 * query unless turned off.
 */
public abstract class NetBuilder<B extends NetBuilder<B>> {
    private static final int RAW = 0, STRING = 1, JSON = 2, JSON_ARRAY = 3;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final OkHttpClient client;
    private final Map<String, String> commonParams;
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private int connectSeconds, writeSeconds, readSeconds;
    private boolean allowResponseNull;
    private boolean enableCommonHeader = true;
    private boolean enableCommonParam = true;

    protected NetBuilder(OkHttpClient client, Map<String, String> commonParams) {
        this.client = client;
        this.commonParams = commonParams;
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    /**
     * Sets the method and body; progress (may be null) hears of the upload.
     */
    protected abstract void applyMethod(Request.Builder request, NetCallback progress) throws IOException;

    public B url(String url) { this.url = url; return self(); }
    public B tag(Object tag) { this.tag = tag; return self(); }
    public B header(String key, String value) { headers.put(key, value); return self(); }
    public B urlParam(String key, String value) { urlParams.put(key, value); return self(); }
    public B timeoutConnSecond(int seconds) { connectSeconds = seconds; return self(); }
    public B timeoutWriteSecond(int seconds) { writeSeconds = seconds; return self(); }
    public B timeoutReadSecond(int seconds) { readSeconds = seconds; return self(); }
    public B allowResponseNull(boolean allow) { allowResponseNull = allow; return self(); }
    public B enableCommonHeader(boolean enable) { enableCommonHeader = enable; return self(); }
    public B enableCommonParam(boolean enable) { enableCommonParam = enable; return self(); }

    public String url() { return url; }
    public Object tag() { return tag; }
    public Map<String, String> headers() { return headers; }
    public Map<String, String> urlParam() { return urlParams; }
    public boolean enableCommonParam() { return enableCommonParam; }
    public boolean enableCommonHeader() { return enableCommonHeader; }

    public NetResponse<Response, B> response() { return execute(RAW); }
    public NetResponse<String, B> string() { return execute(STRING); }
    public NetResponse<JSONObject, B> json() { return execute(JSON); }
    public NetResponse<JSONArray, B> jsonArray() { return execute(JSON_ARRAY); }

    public void response(NetCallback callback) { enqueue(RAW, callback); }
    public void string(NetCallback callback) { enqueue(STRING, callback); }
    public void json(NetCallback callback) { enqueue(JSON, callback); }
    public void jsonArray(NetCallback callback) { enqueue(JSON_ARRAY, callback); }

    private Call newCall(NetCallback progress) throws IOException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url: " + url);
        }
        HttpUrl.Builder httpUrl = parsed.newBuilder();
        if (enableCommonParam && commonParams != null) {
            synchronized (commonParams) {
                for (Map.Entry<String, String> e : commonParams.entrySet()) {
                    if (e.getValue() != null) httpUrl.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build()).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        applyMethod(request, progress);
        OkHttpClient c = client;
        if (connectSeconds > 0 || writeSeconds > 0 || readSeconds > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connectSeconds > 0) b.connectTimeout(connectSeconds, TimeUnit.SECONDS);
            if (writeSeconds > 0) b.writeTimeout(writeSeconds, TimeUnit.SECONDS);
            if (readSeconds > 0) b.readTimeout(readSeconds, TimeUnit.SECONDS);
            c = b.build();
        }
        return c.newCall(request.build());
    }

    @SuppressWarnings("unchecked")
    private <T> NetResponse<T, B> execute(int kind) {
        try {
            return (NetResponse<T, B>) read(kind, newCall(null).execute());
        } catch (Exception e) {
            return new NetResponse<>(self(), -1, String.valueOf(e.getMessage()), null, "", e);
        }
    }

    /**
     * Reads the whole answer as the wanted kind and closes it. A non-2xx status is an error that
     * still carries the body.
     */
    private NetResponse<Object, B> read(int kind, okhttp3.Response r) throws Exception {
        try {
            byte[] bytes = r.body() == null ? new byte[0] : r.body().bytes();
            Charset charset = UTF_8;
            if (r.body() != null && r.body().contentType() != null) {
                charset = r.body().contentType().charset(UTF_8);
            }
            String body = new String(bytes, charset);
            if (!r.isSuccessful()) {
                return new NetResponse<>(self(), r.code(), r.message(), null, body, null);
            }
            Object data;
            if (kind == RAW) {
                data = new Response(r, bytes);
            } else if (kind == STRING) {
                data = body;
            } else if (body.trim().isEmpty()) {
                if (!allowResponseNull) {
                    return new NetResponse<>(self(), r.code(), "empty response", null, body, new IOException("empty response"));
                }
                data = null;
            } else {
                data = kind == JSON ? new JSONObject(body) : new JSONArray(body);
            }
            return new NetResponse<>(self(), r.code(), r.message(), data, body, null);
        } finally {
            r.close();
        }
    }

    private void enqueue(final int kind, final NetCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onNetStart(self());
            }
        });
        Call call;
        try {
            call = newCall(callback);
        } catch (Exception e) {
            deliver(callback, new NetResponse<>(self(), -1, String.valueOf(e.getMessage()), null, "", e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new NetResponse<>(self(), -1, String.valueOf(e.getMessage()), null, "", e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                NetResponse<?, B> result;
                try {
                    result = read(kind, response);
                } catch (Exception e) {
                    result = new NetResponse<>(self(), response.code(), String.valueOf(e.getMessage()), null, "", e);
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final NetCallback callback, final NetResponse<?, B> result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    callback.onNetSuccess(self(), result);
                } else {
                    callback.onNetError(self(), result);
                }
                callback.onNetEnd(self());
            }
        });
    }

    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
