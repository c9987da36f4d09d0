/*
 * Single shared HTTP client for the SDK. The common params live in one synchronized map that post
 * and head hand to their request builders, while get copies it and merges the request's own params
 * over the copy. get runs its own OkHttp call and passes a result.NetResult through deliver, which
 * posts to the main looper; POST answers come back through toResult, toResponseResult,
 * dispatchJsonSuccess and dispatchJsonError. On every path code 0 means success, and anything
 * else, including -1 for local failures, goes to onError.
 */
package com.ss.union.game.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.util.logger.Logger;

import model.FileParam;
import model.HttpResponse;
import model.NetResult;

import request.NetCallback;
import request.NetRequest;
import request.PostRequest;
import request.RequestCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's HTTP client: holds the common params sent with every request, makes POST, HEAD and
 * GET requests, and turns answers into NetResults. Asynchronous answers arrive on the main thread.
 */
public class NetClient {
    private static final String TAG = "NetClient";
    /**
     * Created eagerly when the class loads; getInstance always returns it.
     */
    private static final NetClient INSTANCE = new NetClient();

    /**
     * One OkHttpClient shared by get and the request builders, so all requests share its
     * connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Insertion-ordered and synchronized; iterating it requires holding its lock, as
     * getCommonParams does.
     */
    private final Map<String, String> commonParams = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static NetClient getInstance() {
        return INSTANCE;
    }

    /**
     * A later value replaces an earlier one; a null value is not sent.
     */
    public void addCommonParam(String key, String value) {
        // Re-adding an existing key changes its value but keeps its place in the order.
        commonParams.put(key, value);
    }

    /**
     * A copy of the common params, without null values.
     */
    public Map<String, String> getCommonParams() {
        Map<String, String> copy = new LinkedHashMap<>();
        // Iteration over a synchronized map is not atomic; without this lock a concurrent
        // addCommonParam could throw ConcurrentModificationException.
        synchronized (commonParams) {
            for (Map.Entry<String, String> e : commonParams.entrySet()) {
                if (e.getValue() != null) copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    /**
     * A POST to url; the common params go into its query unless turned off.
     */
    public PostRequest post(String url) {
        // The live map is handed to OkPostBuilder, not a copy.
        return new PostRequestBuilder(this, new OkPostBuilder(client, commonParams)).setUrl(url);
    }

    public HeadRequestBuilder head(String url) {
        // HEAD requests use the same client and common-params map as POST; the URL is set on the
        // builder here.
        return new HeadRequestBuilder(this, new OkHeadBuilder(client, commonParams).url(url));
    }

    /**
     * Sends a GET with the common params and the request's params in the query, and reads the
     * answer as the server's envelope {"code","message","data"}.
     */
    public void get(final NetRequest request, final NetCallback callback) {
        // A null URL, or one HttpUrl.parse rejects and returns null for, ends as code -1 without
        // any network call.
        HttpUrl url = request.getUrl() == null ? null : HttpUrl.parse(request.getUrl());
        if (url == null) {
            deliver(request, callback, new result.NetResult<JSONObject, NetRequest>(request, null, null, -1, "bad url: " + request.getUrl()));
            return;
        }
        HttpUrl.Builder query = url.newBuilder();
        // getCommonParams returns a fresh copy, so the merge never touches the shared map; request
        // params win on a clash. For example common {a=1, b=2} and request {b=3} give the query
        // a=1&b=3.
        Map<String, String> params = getCommonParams();
        params.putAll(request.getParams());
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) query.addQueryParameter(e.getKey(), e.getValue());
        }
        // enqueue returns at once; the callbacks run on OkHttp's threads, which is why deliver
        // posts to the main looper.
        client.newCall(new Request.Builder().url(query.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(request, callback, new result.NetResult<JSONObject, NetRequest>(request, null, null, -1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                result.NetResult<JSONObject, NetRequest> answer;
                try {
                    // The body is read before the finally closes the response; a null body is
                    // treated as empty.
                    String body = response.body() == null ? "" : response.body().string();
                    // A non-2xx answer keeps the raw body and uses the HTTP status, such as 404,
                    // as the code, so it always goes to onError.
                    if (!response.isSuccessful()) {
                        answer = new result.NetResult<>(request, null, body, response.code(), response.message());
                    } else {
                        // A 2xx body must be a JSON object: {"code":0,"message":"ok"} succeeds,
                        // while a missing "code" gives -1 and goes to onError.
                        JSONObject json = new JSONObject(body);
                        answer = new result.NetResult<>(request, json, body, json.optInt("code", -1), json.optString("message"));
                    }
                } catch (Exception e) {
                    // A failed body read or a body that is not JSON ends as code -1 with the
                    // exception message.
                    answer = new result.NetResult<>(request, null, null, -1, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally frees the connection whichever path was taken.
                    response.close();
                }
                deliver(request, callback, answer);
            }
        });
    }

    private void deliver(final NetRequest request, final NetCallback callback, final result.NetResult<JSONObject, NetRequest> result) {
        // Every non-zero result is logged, even when there is no callback.
        if (result.getCode() != 0) {
            Logger.e(TAG, "get error url = " + request.getUrl() + " code = " + result.getCode() + " msg = " + result.getMessage());
        }
        if (callback == null) {
            return;
        }
        // Even the bad-URL case, which runs on the caller's thread, reaches the callback through a
        // post, so the callback never runs inside get.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.getCode() == 0) {
                    callback.onSuccess(request, result);
                } else {
                    callback.onError(request, result);
                }
            }
        });
    }

    /**
     * Null in gives null out; otherwise the media type's string form is looked up.
     */
    FileParam.ContentType toContentType(MediaType type) {
        return type == null ? null : FileParam.ContentType.of(type.toString());
    }

    /**
     * code 0 for a 2xx answer that could be read, otherwise the HTTP status or -1.
     */
    <T, R> NetResult<T, R> toResult(R request, NetResponse<T, ?> response) {
        // Success becomes code 0 whatever the status; otherwise the response's own code is kept.
        int code = response.isSuccess() ? 0 : response.code;
        return new NetResult<>(request, response.data, response.body, code, response.message);
    }

    <R> NetResult<HttpResponse, R> toResponseResult(R request, NetResponse<Response, ?> response) {
        // http stays null when no raw response arrived; the result is built either way, with the
        // same code rule as toResult.
        HttpResponse http = null;
        Response raw = response.data;
        if (raw != null) {
            http = new HttpResponse();
            http.code = raw.code();
            http.message = raw.message();
            http.headers = raw.headers();
            http.body = raw.bytes();
        }
        int code = response.isSuccess() ? 0 : response.code;
        return new NetResult<>(request, http, response.body, code, response.message);
    }

    /**
     * Reads the answer as the server's envelope: a non-zero "code" goes to onError with that code
     * and "message". callback may be null.
     */
    void dispatchJsonSuccess(PostRequest request, NetResponse<JSONObject, OkPostBuilder> response, RequestCallback callback) {
        // With no callback the answer is dropped without a log, unlike dispatchJsonError.
        if (callback == null) {
            return;
        }
        JSONObject json = response.data;
        // Null data gives code 0 and goes to onSuccess with the response message; JSON without
        // "code" gives -1. For example {"code":1001,"message":"x"} reaches onError with 1001 and
        // "x".
        int code = json == null ? 0 : json.optInt("code", -1);
        NetResult<JSONObject, PostRequest> result = new NetResult<>(request, json, response.body, code,
                json == null ? response.message : json.optString("message"));
        if (code == 0) {
            callback.onSuccess(request, result);
        } else {
            Logger.e(TAG, "post error url = " + request.getUrl() + " code = " + code + " msg = " + result.getMessage());
            callback.onError(request, result);
        }
    }

    void dispatchJsonError(PostRequest request, NetResponse<JSONObject, OkPostBuilder> response, RequestCallback callback) {
        // Logged before the null check, so every failed POST is logged even without a callback.
        Logger.e(TAG, "post error url = " + request.getUrl() + " code = " + response.code + " msg = " + response.message);
        if (callback != null) {
            callback.onError(request, toResult(request, response));
        }
    }
}
