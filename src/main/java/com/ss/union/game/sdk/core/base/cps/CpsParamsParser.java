/*
 * Turns one CPS config object into two string maps and a push flag. The no-arg form is the empty
 * config: both maps empty and push on. A missing or non-object section leaves its map empty, and
 * has_push is true when absent.
 */
package com.ss.union.game.sdk.core.base.cps;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a parameter-replacing CPS config:
 * {"cp_params": {key: value}, "ad_params": {ad type: code id}, "has_push": boolean}.
 */
class CpsParamsParser {
    final Map<String, String> cpSelfParams = new HashMap<>();
    final Map<String, String> adParams = new HashMap<>();
    boolean hasPush = true;

    CpsParamsParser() {
    }

    CpsParamsParser(JSONObject json) {
        readMap(json.optJSONObject("cp_params"), cpSelfParams);
        readMap(json.optJSONObject("ad_params"), adParams);
        hasPush = json.optBoolean("has_push", true);
    }

    private static void readMap(JSONObject json, Map<String, String> into) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString stores a non-string value as its text, so 123 becomes "123".
            into.put(key, json.optString(key));
        }
    }
}
