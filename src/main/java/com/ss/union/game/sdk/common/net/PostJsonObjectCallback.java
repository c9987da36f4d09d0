/*
 * Bridges library callbacks for a POST request whose body is parsed as a JSONObject to the SDK's
 * RequestCallback. Start, progress and end follow the usual path: the onNet* override casts to
 * OkPostBuilder, runs the base NetCallback step, then notifies a non-null callback with the
 * request's self reference. Success and error differ from that path. They are not converted or
 * null-checked here. The raw response and callback are handed to the owner's dispatchJsonSuccess
 * and dispatchJsonError, which decide what the caller receives.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import request.RequestCallback;

import org.json.JSONObject;

class PostJsonObjectCallback extends NetCallback {
    final PostRequestBuilder requestBuilder;
    final RequestCallback callback;

    PostJsonObjectCallback(PostRequestBuilder requestBuilder, RequestCallback callback) {
        this.requestBuilder = requestBuilder;
        this.callback = callback;
    }

    public void onStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(requestBuilder.self);
        }
    }

    public void onProgress(OkPostBuilder builder, float progress, float currentSize, float totalSize) {
        super.onNetProgress(builder, progress, currentSize, totalSize);
        if (callback != null) {
            callback.onProgress(requestBuilder.self, progress, currentSize, totalSize);
        }
    }

    public void onError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // The callback is passed through even when null, so dispatchJsonError must handle a
        // missing callback itself.
        requestBuilder.owner.dispatchJsonError(requestBuilder.self, response, callback);
    }

    public void onEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(requestBuilder.self);
        }
    }

    public void onSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        // As with errors, conversion and any null check on the callback are left to
        // dispatchJsonSuccess.
        requestBuilder.owner.dispatchJsonSuccess(requestBuilder.self, response, callback);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // A builder that is not an OkPostBuilder makes this cast throw ClassCastException.
        onError((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float currentSize, float totalSize) {
        onProgress((OkPostBuilder) builder, progress, currentSize, totalSize);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        onStart((OkPostBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkPostBuilder) builder, response);
    }
}
