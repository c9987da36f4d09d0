/*
 * Wraps three real-name HTTP calls. Each is sent through NetRequestParams with a RequestCallback
 * that first runs the base class's handling and then turns the JSON reply into LGRealNameCallback
 * calls. If the reply has a "data" object, onSuccess gets its has_identify_validated and is_adult
 * flags, and a missing flag reads as false. A reply without that object gives the fixed failure
 * code 10007, and a failed request passes on its own code and message. checkDeviceRealName adds no
 * fields of its own, submitDeviceRealName signs the device's submission with a salted hash token,
 * and validateIdentity sends the logged-in account's id and token and stores the result on
 * AccountInfo.
 */
package com.ss.union.game.sdk.core.realName.api;

import com.ss.union.game.sdk.common.net.NetRequestParams;
import com.ss.union.game.sdk.common.util.DeviceInfo;
import com.ss.union.game.sdk.common.util.HashUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import account.AccountInfo;

import netrequest.BaseRequest;
import netrequest.JsonRequest;
import netrequest.RequestCallback;

import netresponse.Response;

import org.json.JSONObject;

/**
 * 实名相关接口
 */
public class RealNameApi {

    /**
     * Asks the server for the device's real-name state. With a null callback the reply is never
     * parsed: only the base class's handling runs.
     */
    public static void checkDeviceRealName(final LGRealNameCallback callback) {
        NetRequestParams
                .request(CoreUrls.RealName.URL_CHECK_DEVICE_REAL_NAME).execute(new RequestCallback() {

            @Override
            public void onRequestFail(BaseRequest request, Response response) {
                // The raw types are cast here so that the typed handlers below can read
                // response.data as a JSONObject.
                handleFailure((JsonRequest) request, response);
            }

            @Override
            public void onRequestSuccess(BaseRequest request, Response response) {
                handleSuccess((JsonRequest) request, response);
            }

            public void handleFailure(JsonRequest loader, Response<JSONObject, JsonRequest> response) {
                super.onRequestFail(loader, response);
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(JsonRequest loader, Response<JSONObject, JsonRequest> response) {
                super.onRequestSuccess(loader, response);
                if (callback != null) {
                    // optJSONObject returns null when "data" is missing or is not an object, which
                    // sends the reply to the failure branch below instead of throwing.
                    JSONObject jsonObject = response.data.optJSONObject("data");
                    if (jsonObject != null) {
                        boolean hasDone = jsonObject.optBoolean("has_identify_validated");// 是否填写过实名信息，true 是，false 否
                        boolean isAdult = jsonObject.optBoolean("is_adult");
                        callback.onSuccess(hasDone, isAdult);
                    } else {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }

    /**
     * Joins the salt, the name, the code, the app id, the AppLog device id, the DeviceInfo device
     * id and the seconds timestamp, closes with the salt again, and digests the result. The name
     * comes before the code here, the reverse of the request parameter order. Changing this order
     * or any field changes the token.
     */
    private static String buildToken(String identifyCode, String identifyName, long timestamp) {
        return HashUtils.digest("YOUR_TOKEN_SALT"
                        + identifyName
                        + identifyCode
                        + AppIdManager.lgAppID()
                        + AppLogManager.getInstance().getDid()
                        + DeviceInfo.getDeviceId()
                        + timestamp
                        + "YOUR_TOKEN_SALT");
    }


    /**
     * 设备未进行实名填写时，提交设备实名信息
     */
    public static void submitDeviceRealName(String identifyCode, String identifyName, final LGRealNameCallback callback) {
        // Seconds, not milliseconds: 1234567 ms becomes 1234. This one value is both hashed into
        // the token and sent as the timestamp parameter, so the two always agree.
        long timestamp = System.currentTimeMillis() / 1000;
        String token = buildToken(identifyCode, identifyName, timestamp);

        // Sends the raw code and name next to the token derived from them. The cast assumes that
        // the chained param calls return a JsonRequest.
        JsonRequest requestLoader = (JsonRequest) NetRequestParams
                .request(CoreUrls.RealName.URL_DEVICE_REAL_NAME)
                .param("app_id", AppIdManager.lgAppID())
                .param("identify_code", identifyCode)
                .param("identify_name", identifyName)
                .param("timestamp", timestamp + "")
                .param("token", token);
        requestLoader.execute(new RequestCallback() {

            @Override
            public void onRequestFail(BaseRequest request, Response response) {
                handleFailure((JsonRequest) request, response);
            }

            @Override
            public void onRequestSuccess(BaseRequest request, Response response) {
                handleSuccess((JsonRequest) request, response);
            }

            public void handleFailure(JsonRequest loader, Response<JSONObject, JsonRequest> response) {
                super.onRequestFail(loader, response);
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(JsonRequest loader, Response<JSONObject, JsonRequest> response) {
                super.onRequestSuccess(loader, response);
                if (callback != null) {
                    JSONObject jsonObject = response.data.optJSONObject("data");
                    if (jsonObject != null) {
                        boolean hasDone = jsonObject.optBoolean("has_identify_validated");// 是否填写过实名信息，true 是，false 否
                        boolean isAdult = jsonObject.optBoolean("is_adult");
                        callback.onSuccess(hasDone, isAdult);
                    } else {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }

    /**
     * 对登陆用户进行身份验证
     */
    public static void validateIdentity(String identifyCode, String identifyName, final LGRealNameCallback callback) {

        // The request carries whatever the current login holds for these, even if it is empty.
        String userId = AccountInfo.getUserId();
        String token = AccountInfo.getToken();

        JsonRequest requestLoader = (JsonRequest) NetRequestParams
                .request(CoreUrls.RealName.URL_IDENTIFY_VALIDATE)
                .param("app_id", AppIdManager.lgAppID())
                .param("identify_code", identifyCode)
                .param("identify_name", identifyName)
                .param("user_id", userId)
                .param("token", token);
        requestLoader.execute(new RequestCallback() {
            @Override
            public void onRequestFail(BaseRequest request, Response response) {
                handleFailure((JsonRequest) request, response);
            }

            @Override
            public void onRequestSuccess(BaseRequest request, Response response) {
                handleSuccess((JsonRequest) request, response);
            }

            public void handleFailure(JsonRequest loader, Response<JSONObject, JsonRequest> response) {
                super.onRequestFail(loader, response);
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            // Unlike the other two handlers, this one parses the reply and calls
            // AccountInfo.saveRealNameResult even when callback is null, so the account's stored
            // result is updated for any caller. The save happens before onSuccess fires.
            public void handleSuccess(JsonRequest loader, Response<JSONObject, JsonRequest> response) {
                super.onRequestSuccess(loader, response);
                JSONObject jsonObject = response.data.optJSONObject("data");
                if (jsonObject != null) {
                    boolean hasDone = jsonObject.optBoolean("has_identify_validated");// 是否填写过实名信息，true 是，false 否
                    boolean isAdult = jsonObject.optBoolean("is_adult");
                    AccountInfo.saveRealNameResult(hasDone, isAdult);
                    if (callback != null) {
                        callback.onSuccess(hasDone, isAdult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }
}
