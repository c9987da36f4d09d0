/*
 * A generic result that pairs a request with its parsed answer, raw text and outcome code.
 */
package model;

/**
 * Result of a request R read as T. code is 0 on success, otherwise the server's envelope code, the
 * HTTP status, or -1 when no answer came.
 */
public class NetResult<T, R> {
    public R request;
    public T data;
    /**
     * The answer's body as text.
     */
    public String rawData;
    /**
     * code and message are fixed at construction, while request, data and rawData stay public and
     * writable.
     */
    private final int code;
    private final String message;

    public NetResult(R request, T data, String rawData, int code, String message) {
        this.request = request;
        this.data = data;
        this.rawData = rawData;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
