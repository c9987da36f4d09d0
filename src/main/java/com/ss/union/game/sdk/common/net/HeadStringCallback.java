/*
 * Bridges library callbacks for a HEAD request whose body arrives as a String to the SDK's
 * RequestCallback. Each onNet* override casts the generic NetBuilder to OkHeadBuilder and
 * delegates to a typed handler. The handler runs the base NetCallback step and then, when a
 * callback is present, forwards the event. Each forwarded event uses the HeadRequestBuilder's self
 * reference in place of the library builder. Success and error payloads are converted with the
 * owner's toResult before they reach the caller.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import request.RequestCallback;

class HeadStringCallback extends NetCallback {
    final HeadRequestBuilder headBuilder;
    final RequestCallback callback;

    HeadStringCallback(HeadRequestBuilder headBuilder, RequestCallback callback) {
        this.headBuilder = headBuilder;
        this.callback = callback;
    }

    public void onStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(headBuilder.self);
        }
    }

    public void onProgress(OkHeadBuilder builder, float progress, float currentSize, float totalSize) {
        // Calling super avoids re-entering onNetProgress, which this class overrides to route back
        // here.
        super.onNetProgress(builder, progress, currentSize, totalSize);
        if (callback != null) {
            // The three progress figures are passed on unchanged, with no scaling or clamping.
            callback.onProgress(headBuilder.self, progress, currentSize, totalSize);
        }
    }

    public void onError(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Both outcomes use the same toResult conversion, so error handling on the caller side
            // receives the same result type as success.
            callback.onError(headBuilder.self, headBuilder.owner.toResult(headBuilder.self, response));
        }
    }

    public void onEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headBuilder.self);
        }
    }

    public void onSuccess(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(headBuilder.self, headBuilder.owner.toResult(headBuilder.self, response));
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        onError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float currentSize, float totalSize) {
        // The cast throws ClassCastException if the library passes a builder other than
        // OkHeadBuilder.
        onProgress((OkHeadBuilder) builder, progress, currentSize, totalSize);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        onStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkHeadBuilder) builder, response);
    }
}
