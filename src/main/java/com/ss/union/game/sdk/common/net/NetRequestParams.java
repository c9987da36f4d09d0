/*
 * Static entry points for networking: addParam stores a common parameter on the shared NetClient
 * instance, while request and get each return a new request object for every call, so no request
 * state is shared between calls.
 */
package com.ss.union.game.sdk.common.net;

import netrequest.JsonRequest;

import request.NetRequest;

/**
 * The SDK's request entry: common params sent with every request, JSON POSTs and GETs. Answers
 * arrive on the main thread.
 */
public class NetRequestParams {

    /**
     * A param sent with every request from now on; a later value replaces an earlier one.
     */
    public static void addParam(String key, String value) {
        NetClient.getInstance().addCommonParam(key, value);
    }

    /**
     * A JSON POST to url (see JsonRequest).
     */
    public static JsonRequest request(String url) {
        return new JsonRequest(url);
    }

    /**
     * A GET to url (see NetRequest).
     */
    public static NetRequest get(String url) {
        return new NetRequest(url);
    }
}
