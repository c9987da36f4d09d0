// Stand-in for the adnet HTTP helper's result: the outcome of one OkHttp 3.14.9 call.
package com.bytedance.sdk.adnet.game.http.cb;

/**
 * Result of a request made by builder B, with the answer read as T.
 */
public class NetResponse<T, B> {
    public final B builder;
    /**
     * HTTP status, or -1 when no answer came.
     */
    public final int code;
    public final String message;
    /**
     * The answer read as T; null on error.
     */
    public final T data;
    /**
     * The answer's body as text (empty when there was none).
     */
    public final String body;
    /**
     * Why the call failed, when it did not reach or read an answer.
     */
    public final Throwable error;

    public NetResponse(B builder, int code, String message, T data, String body, Throwable error) {
        this.builder = builder;
        this.code = code;
        this.message = message;
        this.data = data;
        this.body = body;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null && code >= 200 && code < 300;
    }
}
