/*
 * Holds no state or handlers: its constructor passes the builder and callback straight to
 * PostJsonArrayCallback, and PostJsonCallback in turn inherits everything from here.
 */
package com.ss.union.game.sdk.common.net;

import request.RequestCallback;

/**
 * Bridges NetCallback events for a POST that returns text to a RequestCallback. The bridge is
 * PostJsonArrayCallback's: the answer's type is erased, and owner.toResult wraps whatever type the
 * builder answered with. A null callback is allowed.
 */
class PostStringCallback extends PostJsonArrayCallback {

    PostStringCallback(PostRequestBuilder requestBuilder, RequestCallback callback) {
        super(requestBuilder, callback);
    }
}
