package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import request.RequestCallback;

/**
 * Bridges NetCallback events for a POST that returns text to a RequestCallback. It reports
 * requestBuilder.self and wraps responses with owner.toResult. A null callback is allowed.
 */
class PostStringCallback extends NetCallback {
    final PostRequestBuilder requestBuilder;
    final RequestCallback callback;

    PostStringCallback(PostRequestBuilder requestBuilder, RequestCallback callback) {
        this.requestBuilder = requestBuilder;
        this.callback = callback;
    }

    public void onStart(OkPostBuilder builder) {
        // This must call super, not this.onNetStart. The override below forwards here, so a
        // non-super call would recurse without end. The same holds for every typed handler in this
        // class.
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

    public void onError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            callback.onError(requestBuilder.self, requestBuilder.owner.toResult(requestBuilder.self, response));
        }
    }

    public void onEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(requestBuilder.self);
        }
    }

    public void onSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(requestBuilder.self, requestBuilder.owner.toResult(requestBuilder.self, response));
        }
    }

    /**
     * The casts assume this callback is only registered on an OkPostBuilder. Any other builder
     * type throws ClassCastException.
     */
    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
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
