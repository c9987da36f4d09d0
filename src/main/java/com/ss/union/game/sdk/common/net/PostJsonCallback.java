/*
 * Adds no behaviour of its own: the constructor only forwards both arguments up the
 * PostStringCallback chain, so JSON POST events travel through that same bridge unchanged.
 */
package com.ss.union.game.sdk.common.net;

import request.RequestCallback;

/**
 * Bridges NetCallback events for a POST that returns a JSON object to a RequestCallback, without
 * reading the server envelope. The bridge is PostStringCallback's: owner.toResult wraps whatever
 * type the builder answered with.
 */
class PostJsonCallback extends PostStringCallback {

    PostJsonCallback(PostRequestBuilder requestBuilder, RequestCallback callback) {
        super(requestBuilder, callback);
    }
}
