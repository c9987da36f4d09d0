/*
 * Creates and tracks float views per Activity. addFloatView reads a request, reuses an existing
 * view of the same class or makes a new one through its no-argument constructor, records it and
 * runs its create. One lifecycle listener per Application then destroys every view of a destroyed
 * Activity. Each view's onDestroy calls forget to leave the lists. The map holds each Activity
 * until its destroy event arrives.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;
import android.app.Application;

import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the float views of each Activity: at most one view of a class per Activity, all of them
 * destroyed with their Activity. Main thread only.
 */
public class FloatViewManager {
    private static final String TAG = "FloatViewManager";
    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private final Map<Activity, List<BaseFloatView>> views = new HashMap<>();
    private Application lifecycleOwner;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the view class of the spec on the spec's Activity and shows it there. Returns the
     * created view, the one already on that Activity when its class is there, or null when the
     * Activity is gone or the class can't be created.
     */
    public BaseFloatView addFloatView(BaseFloatView spec) {
        Activity activity = spec.activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        List<BaseFloatView> list = views.get(activity);
        if (list != null) {
            for (BaseFloatView view : list) {
                // Exact class match: a subclass of a shown view's class counts as a different
                // view.
                if (view.getClass() == spec.viewClass) {
                    return view;
                }
            }
        }
        BaseFloatView view;
        try {
            Constructor<? extends BaseFloatView> constructor = spec.viewClass.getDeclaredConstructor();
            // Lets private no-argument constructors be used; a class without one ends up in the
            // catch and returns null.
            constructor.setAccessible(true);
            view = constructor.newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "can't create " + spec.viewClass + ": " + e);
            return null;
        }
        // Registers a listener only when the Application differs from the last one seen, so each
        // Activity destroy is handled once.
        watchDestroy(activity.getApplication());
        if (list == null) {
            list = new ArrayList<>();
            views.put(activity, list);
        }
        // Added before create, so the view is tracked even if show fails to add its window, and
        // its onDestroy still runs with the Activity.
        list.add(view);
        view.create(new FloatViewParams(activity, spec.x, spec.y));
        return view;
    }

    void forget(BaseFloatView view) {
        for (List<BaseFloatView> list : views.values()) {
            list.remove(view);
        }
    }

    private void watchDestroy(Application application) {
        if (lifecycleOwner == application) {
            return;
        }
        lifecycleOwner = application;
        application.registerActivityLifecycleCallbacks(new TopActivityHolder.ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the list from the map first means forget, which each onDestroy calls,
                // no longer sees this list, so the loop below is not changed while it runs.
                List<BaseFloatView> list = views.remove(activity);
                if (list != null) {
                    for (BaseFloatView view : list) {
                        view.onDestroy();
                    }
                }
            }
        });
    }
}
