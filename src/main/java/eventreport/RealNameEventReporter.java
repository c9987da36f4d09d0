/*
 * Builds a fresh string map for each real-name event and hands it to PageStater under one shared
 * event name, so every call sends exactly one event. Numbers and flags are sent as text.
 */
package eventreport;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name dialog events, sent through PageStater under "lg_sdk_realname".
 */
public class RealNameEventReporter {

    private static final String EVENT_REAL_NAME = "lg_sdk_realname";

    /**
     * The type is sent as its decimal text, so 2 becomes "2".
     */
    public static void reportClose(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("realname_close", String.valueOf(type));
        PageStater.onEvent(EVENT_REAL_NAME, map);
    }

    public static void reportWindowShow(String window) {
        Map<String, String> map = new HashMap<>();
        map.put("realname_window", window);
        PageStater.onEvent(EVENT_REAL_NAME, map);
    }

    public static void reportResult(boolean success, int type, int code) {
        Map<String, String> map = new HashMap<>();
        // The flag maps to "success" or "fail"; type and code travel beside it as decimal text in
        // the same event.
        map.put("realname_result", success ? "success" : "fail");
        map.put("realname_type", String.valueOf(type));
        map.put("realname_code", String.valueOf(code));
        PageStater.onEvent(EVENT_REAL_NAME, map);
    }

    public static void reportAgeGroup(String ageGroup) {
        Map<String, String> map = new HashMap<>();
        map.put("realname_age_group", ageGroup);
        PageStater.onEvent(EVENT_REAL_NAME, map);
    }

    public static void reportFailCode(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("realname_fail_code", code);
        PageStater.onEvent(EVENT_REAL_NAME, map);
    }
}
