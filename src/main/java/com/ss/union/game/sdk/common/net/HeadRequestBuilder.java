/*
 * Wraps an OkHeadBuilder already pointed at a URL and lets the caller read the HEAD answer as a
 * raw response, a string or JSON. Each read hands the caller's callback, together with this
 * builder, to a matching callback class that the OkHeadBuilder then drives.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;

import model.HttpResponse;

import request.RequestCallback;

import org.json.JSONObject;

/**
 * A HEAD request made by NetClient.head. Answers arrive on the main thread.
 */
public class HeadRequestBuilder {
    final NetClient owner;
    final OkHeadBuilder okBuilder;
    /**
     * The request handed to callbacks and to owner when results are wrapped.
     */
    final HeadRequestBuilder self = this;

    /**
     * Package-private: instances come only from NetClient.head, which supplies the client, the
     * common params and the URL.
     */
    HeadRequestBuilder(NetClient owner, OkHeadBuilder okBuilder) {
        this.owner = owner;
        this.okBuilder = okBuilder;
    }

    public void requestResponse(RequestCallback<HttpResponse, HeadRequestBuilder> callback) {
        okBuilder.response(new HeadResponseCallback(this, callback));
    }

    public void requestString(RequestCallback<String, HeadRequestBuilder> callback) {
        okBuilder.string(new HeadStringCallback(this, callback));
    }

    public void requestJson(RequestCallback<JSONObject, HeadRequestBuilder> callback) {
        okBuilder.json(new HeadJsonCallback(this, callback));
    }
}
