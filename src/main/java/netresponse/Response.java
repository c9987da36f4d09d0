/*
 * A thin subclass whose only constructor fixes rawData to null and forwards the rest to
 * model.NetResult.
 */
package netresponse;

/**
 * Answer of a JSON request R: data is the server's whole JSON envelope. code is 0 on success,
 * otherwise the envelope's code, the HTTP status, or -1 when no answer came. It is a
 * model.NetResult without the raw text.
 */
public class Response<T, R> extends model.NetResult<T, R> {

    public Response(R request, T data, int code, String message) {
        super(request, data, null, code, message);
    }
}
