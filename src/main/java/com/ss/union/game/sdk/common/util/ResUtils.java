/*
 * Resolves resource ids and values by name at run time in the package of the context AppHolder
 * holds, so it works only after AppHolder has been set up. Every lookup goes through identifier,
 * which yields 0 for a null context, a null name or an unknown name; the value getters test for
 * that 0 and return their default before touching Resources. Several public methods are plain
 * aliases of one another.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name in the app's package (through {@link AppHolder}); a missing name
 * gives 0, the given default, or "".
 */
public class ResUtils {

    private static int identifier(String name, String type) {
        Context context = AppHolder.getContext();
        if (context == null || name == null) {
            return 0;
        }
        // getIdentifier returns 0 when nothing of that name and type exists, and that 0 is the
        // not-found signal every caller checks.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * No null check: it is reached only after identifier returned a non-zero id, which already
     * required a context.
     */
    private static Resources res() {
        return AppHolder.getContext().getResources();
    }

    public static int getId(String name) {
        return identifier(name, "id");
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static int getLayoutId(String name) {
        return identifier(name, "layout");
    }

    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int getDrawableId(String name) {
        return identifier(name, "drawable");
    }

    public static int getStringId(String name) {
        return identifier(name, "string");
    }

    public static int getStyleId(String name) {
        return identifier(name, "style");
    }

    public static int getAnimatorId(String name) {
        return identifier(name, "animator");
    }

    /**
     * Pixel size of a dimen, or 0 when absent.
     */
    public static int getDimen(String name) {
        int id = identifier(name, "dimen");
        // getDimensionPixelSize rounds the dimen to whole pixels, so 10dp at density 1.5 gives 15.
        return id == 0 ? 0 : res().getDimensionPixelSize(id);
    }

    public static String getString(String name) {
        // An absent string resource yields the empty string here.
        return getString(name, "");
    }

    public static String getString(String name, String def) {
        int id = identifier(name, "string");
        return id == 0 ? def : res().getString(id);
    }

    public static boolean getBoolean(String name, boolean def) {
        int id = identifier(name, "bool");
        return id == 0 ? def : res().getBoolean(id);
    }

    public static int getInt(String name, int def) {
        int id = identifier(name, "integer");
        return id == 0 ? def : res().getInteger(id);
    }

    public static int getInteger(String name, int def) {
        return getInt(name, def);
    }

    public static int[] getIntArray(String name, int[] def) {
        int id = identifier(name, "array");
        // The given default array is handed back as is, possibly null, when the name is unknown.
        return id == 0 ? def : res().getIntArray(id);
    }
}
