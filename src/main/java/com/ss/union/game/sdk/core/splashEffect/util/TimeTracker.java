/*
 * Named stopwatches shared through a static map: get returns the same instance for a name,
 * creating it on first use. start records the current time, log prints the time elapsed since
 * then, and finish logs and removes the entry, so the next get creates a fresh one. A null or
 * empty name gets a new name built from the current milliseconds.
 */
package com.ss.union.game.sdk.core.splashEffect.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sdklog.SdkLogger;

public class TimeTracker {

    private static final String DEFAULT_TIMER_NAME = "开屏特效";
    private static Map<String, TimeTracker> instances = new HashMap<>();
    /**
     * If start was never called, log prints curTime - (-1), that is the current epoch milliseconds
     * plus one, not a real duration.
     */
    private long startTime = -1;
    private String name;

    public TimeTracker(String name) {
        this.name = name;
    }

    private static TimeTracker obtain(String name) {
        if (!instances.containsKey(name)) {
            instances.put(name, new TimeTracker(name));
        }
        return instances.get(name);
    }

    public static TimeTracker getDefault() {
        return get(DEFAULT_TIMER_NAME);
    }

    public static TimeTracker get(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "TC" + System.currentTimeMillis();
        }
        return obtain(name);
    }

    public void log(String node) {
        long curTime = System.currentTimeMillis();
        SdkLogger.debug(name, node + "耗时毫秒：" + (curTime - startTime));
    }

    public void finish(String node) {
        log(node);
        instances.remove(name);
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }
}
