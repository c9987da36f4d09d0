/*
 * Each public method sends one lg_sdk_vapp event whose only param is vapp_click, set to a fixed
 * value naming the tap. For example, reportBallClick sends {"vapp_click":"ball_click"}.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Taps on the floating ball and its ad-voucher menu, sent through PageStater under "lg_sdk_vapp".
 */
public class VappEventReporter {
    private static final String EVENT_VAPP = "lg_sdk_vapp";
    private static final String KEY_CLICK = "vapp_click";

    public static void reportBallClick() {
        report("ball_click");
    }

    public static void reportVappIconClick() {
        report("vapp_icon_click");
    }

    public static void reportAdVolumeUseClick() {
        report("ad_volume_use_click");
    }

    public static void reportAdVolumeStateClick() {
        report("ad_volume_state_click");
    }

    private static void report(String value) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CLICK, value);
        // The Map form of PageStater.onEvent attaches the usual event header.
        PageStater.onEvent(EVENT_VAPP, map);
    }
}
