/*
 * Wraps one server request and one stored preference. consumeAdVolume sends the request to the
 * consume URL, takes data.id out of the JSON body and reports it to the callback on the main
 * thread. Every failure path goes through fail, whether the request failed or the reply had no id.
 * The show count is a plain int in the default preferences, written and read by the caller.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.net.NetRequestParams;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import netrequest.BaseRequest;
import netrequest.RequestCallback;
import netresponse.Response;

import org.json.JSONObject;

/**
 * Ad vouchers of the floating ball: consumes one of this device's vouchers on the server, and
 * keeps how often the ad-voucher menu was shown.
 */
public class AdVolumeManager {
    private static final String TAG = "AdVolumeManager";
    private static final String KEY_AD_MODE_SHOW_COUNT = "key_ad_mode_show_count";

    /**
     * Consumes one voucher of this device (the common params carry its did). The callback is told
     * on the main thread: the voucher id, or the server's code and message.
     */
    public static void consumeAdVolume(final ConsumeCallback callback) {
        NetRequestParams.request(CoreUrls.consumeAdVolumeUrl()).execute(new RequestCallback() {
            @Override
            public void onRequestSuccess(BaseRequest request, Response response) {
                super.onRequestSuccess(request, response);
                // The body is cast to a JSONObject. A null body, a missing data object or a
                // missing id all end as an empty id.
                JSONObject body = (JSONObject) response.data;
                JSONObject data = body == null ? null : body.optJSONObject("data");
                final String id = data == null ? "" : data.optString("id");
                if (id.isEmpty()) {
                    // A successful request without an id is reported as a failure, carrying
                    // response.getCode() and a fixed message.
                    fail(callback, response.getCode(), "no voucher id");
                    return;
                }
                VCenterLogger.logTagged(TAG, "consumed ad volume " + id);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(id);
                    }
                });
            }

            @Override
            public void onRequestFail(BaseRequest request, Response response) {
                super.onRequestFail(request, response);
                fail(callback, response.getCode(), response.getMessage());
            }
        });
    }

    private static void fail(final ConsumeCallback callback, final int code, final String msg) {
        // Both callback methods run on the main thread, so callers may update views from either
        // one.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }

    public static void saveAdModeShowCount(int count) {
        SharedPrefsUtils.getInstance().putInt(KEY_AD_MODE_SHOW_COUNT, count);
    }

    public static int getAdModeShowCount() {
        // Returns 0 until saveAdModeShowCount has been called.
        return SharedPrefsUtils.getInstance().getInt(KEY_AD_MODE_SHOW_COUNT, 0);
    }

    public interface ConsumeCallback {
        void onSuccess(String id);

        void onFailure(int err, String msg);
    }
}
