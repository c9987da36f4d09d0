/*
 * Builds a new map of SDK-wide event params on every call, reading the app id, channel, did and
 * iid at that moment. Values that arrive later therefore show up in maps built later.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own values that go along with AppLog's header.
 */
public class LGSDKParam {

    public static Map<String, String> commonParam() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppIdManager.lgAppID());
        params.put("channel", ConfigManager.AppConfig.appChannel());
        // The did and iid may still be null or empty before AppLog has assigned them, a case
        // NoneDidUploadStrategy also allows for. The keys are put in the map either way.
        params.put("bd_did", AppLogManager.getInstance().getDid());
        params.put("iid", AppLogManager.getInstance().getIid());
        params.put("sdk_type", "lg_sdk");
        params.put("sdk_version", "2300");
        params.put("sdk_version_name", "2.3.0.0");
        return params;
    }
}
