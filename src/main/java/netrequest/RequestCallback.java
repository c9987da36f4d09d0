/*
 * The callback base class that JsonRequest reports to; a subclass overrides either outcome and may
 * call super to keep the log line.
 */
package netrequest;

import com.ss.union.game.sdk.common.util.logger.Logger;

import netresponse.Response;

/**
 * Answer of a JSON request, on the main thread. The base methods only log.
 */
public class RequestCallback {
    private static final String TAG = "RequestCallback";

    /**
     * Takes a raw Response, so code and message are read without generic types.
     */
    public void onRequestFail(BaseRequest request, Response response) {
        Logger.e(TAG, "request fail url = " + request.getUrl() + " code = " + response.getCode() + " msg = " + response.getMessage());
    }

    public void onRequestSuccess(BaseRequest request, Response response) {
        Logger.d("request success url = " + request.getUrl());
    }
}
