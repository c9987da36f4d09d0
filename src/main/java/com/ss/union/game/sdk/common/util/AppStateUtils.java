/*
 * Reports whether this process is in the foreground by finding its own pid among the running app
 * processes.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process state checks.
 */
public class AppStateUtils {

    /**
     * True when this process is the foreground one.
     */
    public static boolean isForeground() {
        Context context = AppHolder.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.pid == Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts, so a process with just a foreground service
                // gives false; a missing context, manager, process list or own entry also gives
                // false.
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
