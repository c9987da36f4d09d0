/*
 * Wraps one SharedPreferences file per name and hands out a single cached wrapper for each name,
 * so every caller of a name shares its mode and write setting. The file is fetched from the
 * AppHolder context on each read or write, which means AppHolder must be set up before any call.
 * Each put or clear opens its own editor and saves it straight away, asynchronously with apply or
 * synchronously with commit depending on commitNow.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SharedPreferences file; one cached instance per file name.
 */
public class SharedPrefsUtils {

    private static final String DEFAULT_NAME = "lg_sdk_common";
    /**
     * Keyed by file name alone and guarded by synchronizing on the map itself.
     */
    private static final Map<String, SharedPrefsUtils> instances = new HashMap<>();

    private final String name;
    private final int mode;
    /**
     * Held per wrapper, and wrappers are shared, so setting it changes how every caller of the
     * same file name writes.
     */
    private boolean commitNow;

    private SharedPrefsUtils(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static SharedPrefsUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SharedPrefsUtils getInstance(String name) {
        return get(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefsUtils getSharedPrefs(String name) {
        return getInstance(name);
    }

    public static SharedPrefsUtils getPrefs(String name) {
        return getInstance(name);
    }

    /**
     * The mode counts only on the first call for a name: a later get with another mode returns the
     * wrapper already built with the first one.
     */
    public static SharedPrefsUtils get(String name, int mode) {
        synchronized (instances) {
            SharedPrefsUtils prefs = instances.get(name);
            if (prefs == null) {
                prefs = new SharedPrefsUtils(name, mode);
                instances.put(name, prefs);
            }
            return prefs;
        }
    }

    private SharedPreferences sp() {
        return AppHolder.getContext().getSharedPreferences(name, mode);
    }

    private void save(SharedPreferences.Editor editor) {
        if (commitNow) {
            // commit blocks the calling thread until the file is written, whereas apply returns at
            // once and writes in the background.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Writes with commit() instead of apply() while set.
     */
    public void setCommitNow(boolean commitNow) {
        this.commitNow = commitNow;
    }

    public String getString(String key) {
        // A key that was never written reads as the empty string here.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        // Every put is a separate edit, so two puts are two writes with nothing grouping them into
        // one.
        save(sp().edit().putString(key, value));
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putInt(String key, int value) {
        save(sp().edit().putInt(key, value));
    }

    public void putLong(String key, long value) {
        save(sp().edit().putLong(key, value));
    }

    public void putBoolean(String key, boolean value) {
        save(sp().edit().putBoolean(key, value));
    }

    public void clear() {
        save(sp().edit().clear());
    }
}
