/*
 * Attaches the automatic-detection float view to the first suitable activity, then attaches it
 * again whenever an activity of that same class is created. It checks the top activity every
 * second until one is present and its class name matches no blacklist entry. The blacklist is a
 * static list of substrings shared by every caller.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.AutomaticDetectionFloatView;

import java.util.ArrayList;
import java.util.List;

public class AutomaticDetectionMonitor {

    /**
     * Entries are substrings, not exact class names, so a package prefix blocks every activity in
     * that package.
     */
    private static List<String> blackListActivityName = new ArrayList<>();

    private static BaseFloatView createDetectionFloatView(Activity activity, int x, int y) {
        return new BaseFloatView(activity, AutomaticDetectionFloatView.class)
                .setX(x)
                .setY(y);
    }

    private static boolean currentActivityInBlackList(String activityName) {
        for (int i = 0; i < blackListActivityName.size(); i++) {
            if (activityName.contains(blackListActivityName.get(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * The splash package is blacklisted before the first check, so a splash screen on top delays
     * attachment instead of receiving the float view. Each call registers another lifecycle
     * callback.
     */
    public static void init() {
        insertBlackListActivityName("com.ss.union.game.sdk.core.splashEffect");
        runOnBottomActivity(new ActivityCallback() {
            @Override
            public void onActivity(Activity activity) {
                FloatViewManager.getInstance()
                        .addFloatView(createDetectionFloatView(activity, 0, 0));
                // Only this first class name is captured; activities of other classes never
                // receive the float view through the callback below.
                String activityName = activity.getComponentName().getClassName();
                // 同名Activity再次创建时重新添加悬浮窗
                TopActivityHolder.addActivityLifecycleCallback(new TopActivityHolder.ActivityLifecycleCallbacksAdapter() {
                    @Override
                    public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {
                        super.onActivityCreated(createdActivity, savedInstanceState);
                        if (createdActivity.getComponentName().getClassName().equals(activityName)) {
                            FloatViewManager.getInstance()
                                    .addFloatView(createDetectionFloatView(createdActivity, 0, 0));
                        }
                    }
                });
            }
        });
    }

    public static void insertBlackListActivityName(String activityName) {
        // A repeated name is ignored, so the list holds no duplicates.
        if (!blackListActivityName.contains(activityName)) {
            blackListActivityName.add(activityName);
        }
    }

    /**
     * Retries every 1000 ms with no limit while the top activity is null or blacklisted. An
     * exception during a retry is swallowed, and that also ends the retry chain, because no
     * further post is made.
     */
    private static void runOnBottomActivity(ActivityCallback callback) {
        Activity activity = TopActivityHolder.getTopActivity();
        if (activity == null || currentActivityInBlackList(activity.getComponentName().getClassName())) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        runOnBottomActivity(callback);
                    } catch (Exception e) {

                    }
                }
            }, 1000L);
            return;
        }
        callback.onActivity(activity);
    }

    private interface ActivityCallback {
        void onActivity(Activity currentActivity);
    }
}
