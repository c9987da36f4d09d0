/*
 * Decides whether an activity is the one the package manager would launch for this app, by
 * comparing the launcher component's class name with the activity's runtime class name.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Checks on the game's own activities.
 */
public class GameActivityUtils {

    /**
     * True when the activity is the package's launcher activity.
     */
    public static boolean isGameMainActivity(Activity activity) {
        // A package with no launcher entry gives a null intent, and the method then answers false.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return launch != null && launch.getComponent() != null
                && launch.getComponent().getClassName().equals(activity.getClass().getName());
    }
}
