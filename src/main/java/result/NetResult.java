/*
 * A subclass of model.NetResult that only forwards its constructor and adds no state.
 */
package result;

/**
 * Answer of a request R: data is the server's whole JSON envelope, rawData its text. The same
 * result as {@link model.NetResult}, under the name the request.* family uses.
 */
public class NetResult<T, R> extends model.NetResult<T, R> {

    public NetResult(R request, T data, String rawData, int code, String message) {
        super(request, data, rawData, code, message);
    }
}
