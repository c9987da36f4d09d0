package netresponse;

/**
 * Answer of a JSON request R: data is the server's whole JSON envelope. code is 0 on success,
 * otherwise the envelope's code, the HTTP status, or -1 when no answer came.
 */
public class Response<T, R> {
    public R request;
    public T data;
    private final int code;
    private final String message;

    public Response(R request, T data, int code, String message) {
        this.request = request;
        this.data = data;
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
