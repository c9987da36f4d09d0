/*
 * Sends its params as a JSON POST through NetClient and reports the outcome to an optional
 * netrequest.RequestCallback. execute copies the common params and then this request's own params
 * into one JSONObject, switches off the client's common params, and asks the PostRequest for an
 * envelope-checked JSON answer. Both outcomes are converted to a Response that carries this
 * request.
 */
package netrequest;

import com.ss.union.game.sdk.common.net.NetClient;
import com.ss.union.game.sdk.common.util.logger.Logger;

import model.NetResult;

import netresponse.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import request.PostRequest;

/**
 * A JSON POST: the common params and this request's params (which win) form the JSON body. The
 * answer is read as the server's envelope; a non-zero "code" is a failure.
 */
public class JsonRequest extends BaseRequest {
    private static final String TAG = "JsonRequest";

    public JsonRequest(String url) {
        super(url);
    }

    /**
     * The callback (may be null) hears of the answer on the main thread.
     */
    public void execute(final RequestCallback callback) {
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, String> e : NetClient.getInstance().getCommonParams().entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            // These are copied after the common params, so a shared key takes this request's
            // value: common k=1 and own k=2 send k=2.
            for (Map.Entry<String, String> e : getParams().entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            // On a put error both loops stop and the error is logged; the body built so far is
            // still sent.
            Logger.e(TAG, "build body error " + e);
        }
        PostRequest post = NetClient.getInstance().post(getUrl());
        // The common params already sit in the body, so the client is told not to add them again.
        post.setCommonParamEnabledValue(false);
        post.uploadJsonObject(body);
        post.requestJsonObject(new request.RequestCallback<JSONObject, PostRequest>() {
            @Override
            public void onError(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onRequestFail(JsonRequest.this, toResponse(result));
                }
            }

            @Override
            public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onRequestSuccess(JsonRequest.this, toResponse(result));
                }
            }
        });
    }

    private Response<JSONObject, JsonRequest> toResponse(NetResult<JSONObject, PostRequest> result) {
        // rawData is not carried over; code and message pass through unchanged.
        return new Response<>(this, result.data, result.getCode(), result.getMessage());
    }
}
