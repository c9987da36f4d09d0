/*
 * Bridges library callbacks for a HEAD request delivered as a raw okhttp3 Response to the SDK's
 * RequestCallback. Each onNet* override casts the NetBuilder to OkHeadBuilder and calls a typed
 * handler. The handler runs the base NetCallback step first and then notifies the caller, if one
 * was supplied, with the request's self reference. Success and error responses are converted with
 * the owner's toResponseResult rather than toResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import request.RequestCallback;

class HeadResponseCallback extends NetCallback {
    final HeadRequestBuilder headBuilder;
    final RequestCallback callback;

    HeadResponseCallback(HeadRequestBuilder headBuilder, RequestCallback callback) {
        this.headBuilder = headBuilder;
        this.callback = callback;
    }

    public void onStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(headBuilder.self);
        }
    }

    public void onError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        // The super call reaches the base implementation directly; calling the overridden
        // onNetError would loop back into this method.
        super.onNetError(builder, response);
        if (callback != null) {
            callback.onError(headBuilder.self, headBuilder.owner.toResponseResult(headBuilder.self, response));
        }
    }

    public void onEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headBuilder.self);
        }
    }

    public void onSuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(headBuilder.self, headBuilder.owner.toResponseResult(headBuilder.self, response));
        }
    }

    /**
     * onNetProgress is not overridden in this class. Progress events therefore stay with the base
     * NetCallback and never reach the caller's onProgress.
     */
    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // A builder that is not an OkHeadBuilder fails this cast with ClassCastException.
        onError((OkHeadBuilder) builder, response);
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
