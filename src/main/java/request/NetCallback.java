/*
 * The callback base class for NetRequest; subclasses override either outcome and may call super to
 * keep the log line.
 */
package request;

import com.ss.union.game.sdk.common.util.logger.Logger;

import result.NetResult;

/**
 * Answer of a NetRequest, on the main thread. The base methods only log.
 */
public class NetCallback {
    private static final String TAG = "NetCallback";

    /**
     * Takes a raw result.NetResult, so only code and message are used.
     */
    public void onError(BaseRequest request, NetResult result) {
        Logger.e(TAG, "request error url = " + request.getUrl() + " code = " + result.getCode() + " msg = " + result.getMessage());
    }

    public void onSuccess(BaseRequest request, NetResult result) {
        Logger.d("request success url = " + request.getUrl());
    }
}
