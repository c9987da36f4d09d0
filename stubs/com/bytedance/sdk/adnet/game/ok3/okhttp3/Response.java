// Stand-in for the adnet helper's relocated OkHttp Response: the status, headers and body of an
// OkHttp 3.14.9 response, read in full so the connection can be released.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.util.List;
import java.util.Map;

/**
 * A raw HTTP answer.
 */
public final class Response {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final byte[] bytes;

    public Response(okhttp3.Response response, byte[] bytes) {
        this.code = response.code();
        this.message = response.message();
        this.headers = response.headers().toMultimap();
        this.bytes = bytes;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * Header names are lower-case.
     */
    public Map<String, List<String>> headers() {
        return headers;
    }

    public byte[] bytes() {
        return bytes;
    }
}
