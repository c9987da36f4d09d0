/*
 * Builds a JSONObject of event params and hands it to AppLog.onEvent together with the shared
 * header from EventJSONHeaders. Both the Map form and V1 end in onEvent(String, JSONObject).
 */
package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.logger.Logger;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends SDK events to AppLog with the EventJSONHeaders JSON as their header.
 */
public class PageStater {
    private static final String TAG = "PageStater";

    public static void onEvent(String event, Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // A failing put drops only that one param, and the rest of the event is still
                    // sent.
                    json.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    Logger.e(TAG, "bad param " + entry.getKey() + " of " + event);
                }
            }
        }
        onEvent(event, json);
    }

    public static void onEvent(String event, JSONObject params) {
        // The header is read fresh for each event, so a did put into EventJSONHeaders later is
        // carried by every event sent after that.
        AppLog.onEvent(event, params, EventJSONHeaders.getInstance().getJSONObject());
    }

    /**
     * Events with one value: under the event name as key, or under a key of their own.
     */
    public static class V1 {
        public static void onEvent(String event, String value) {
            // For example, onEvent("x", "1") sends {"x":"1"} under event x.
            onEvent(event, event, value);
        }

        public static void onEvent(String event, String key, String value) {
            JSONObject json = new JSONObject();
            try {
                json.put(key, value);
            } catch (Exception e) {
                Logger.e(TAG, "bad param " + key + " of " + event);
            }
            PageStater.onEvent(event, json);
        }
    }
}
