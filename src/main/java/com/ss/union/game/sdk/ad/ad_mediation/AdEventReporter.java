/*
 * Builds ad analytics events and sends them through PageStater. Load, show and close events go
 * into a JSON object with category "ad", the event name as sub_category, and a params object
 * holding code id, ad type and status. The object also carries a debug tag and the current time.
 * The personal-ads switch is sent instead as a plain string map under its own event name.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdEventReporter {
    static final String AD_LOAD = "ad_load";               //拉取广告
    static final String INIT_CODE_ID = "init_code_id";      //初始化广告id
    static final String AD_SHOW_CALLBACK = "ad_show_callback";  // 广告展示回调
    static final String AD_SHOW = "ad_show";                // 广告展示
    static final String AD_CLOSE = "ad_close";               // 广告关闭
    static final String AD_LOAD_CALLBACK = "ad_load_callback";      //拉取广告回调
    static final String AD_TYPE_REWARD = "reward";
    static final String AD_TYPE_FULL = "full";
    static final String PERSONAL_ADS_EVENT = "ohayoo_sdk_personal";
    static final String PERSONAL_ADS_STATUS_KEY = "personal_ads_status";
    private static final String CATEGORY_AD = "ad";
    private static final String TAG_GAME_DEBUG = "GAME_DEBUG";

    /**
     * 广告相关事件上报
     *
     * @param eventName 事件名
     * @param codeId    广告id
     * @param type      广告类型
     * @param code      广告结果
     */
    public static void reportAdEvent(String eventName, String codeId, String type, int code) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the event is still sent with whatever fields were added
        // before the failure.
        try {
            jsonObject.put("category", CATEGORY_AD);
            jsonObject.put("sub_category", eventName);

            JSONObject params = new JSONObject();
            params.put("code_id", codeId);
            params.put("ad_type", type);
            // status is the caller's result code; the listener proxies pass 1 for a loaded ad and
            // 0 for an error.
            params.put("status", code);

            jsonObject.put("params", params);
            jsonObject.put("tag", TAG_GAME_DEBUG);
            jsonObject.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PageStater.onEvent(CATEGORY_AD, jsonObject);
    }

    public static void reportPersonalAdsStatus(boolean off) {
        Map<String, String> params = new HashMap<>();
        // off=true sends personal_ads_status=off and false sends on.
        params.put(PERSONAL_ADS_STATUS_KEY, off ? "off" : "on");
        PageStater.onEvent(PERSONAL_ADS_EVENT, params);
    }
}
