/*
 * Keeps an ordered list of the process's live activities, newest last, by registering one
 * lifecycle tracker on the Application; the tracker moves an activity to the end on create and on
 * resume and drops it on destroy. The same tracker relays events to two sets of observers:
 * ActivityListeners get only resume and pause, while added lifecycle callbacks get all seven
 * events. getTopActivity, finishAll and LoadingDialogUtils read the list, so nothing is tracked or
 * relayed until init has run.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the live activities of the process once {@link #init(Application)} has registered it,
 * and passes lifecycle events on to the listeners added here.
 */
public class TopActivityHolder {

    /**
     * Ordered oldest to newest with one entry per activity; every access locks the list itself,
     * since readers may run on any thread.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Copy-on-write, so a listener added while an event is being dispatched does not disturb that
     * loop and only sees later events; no method here removes a listener or callback once added.
     */
    private static final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    private static final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The Application the tracker is currently registered on, used to skip a repeated init and to
     * unregister when the Application changes.
     */
    private static Application registeredOn;

    /**
     * Registers the tracking on the Application (once per Application).
     */
    public static synchronized void init(Application application) {
        // Calling init again with the same Application does nothing, so the tracker is never
        // registered twice and events are never doubled.
        if (application == null || registeredOn == application) {
            return;
        }
        if (registeredOn != null) {
            // activities of the former Application are no longer tracked
            registeredOn.unregisterActivityLifecycleCallbacks(TRACKER);
            synchronized (activities) {
                // Cleared so that activities of the former Application cannot be returned by
                // getTopActivity.
                activities.clear();
            }
        }
        registeredOn = application;
        application.registerActivityLifecycleCallbacks(TRACKER);
    }

    /**
     * The most recently created or resumed live activity, or null.
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            // Walks back from the newest entry, skipping activities that are finishing but not yet
            // destroyed; with entries A then B where B is finishing, A is returned.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                if (!a.isFinishing()) {
                    return a;
                }
            }
            return null;
        }
    }

    public static boolean isPortrait(Activity activity) {
        // Any orientation other than landscape, an undefined one included, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Finishes every live activity.
     */
    public static void finishAll() {
        List<Activity> copy;
        synchronized (activities) {
            // Copied under the lock and finished outside it, so lifecycle events that change the
            // list while activities finish cannot clash with this loop.
            copy = new ArrayList<>(activities);
        }
        for (Activity a : copy) {
            a.finish();
        }
    }

    public static void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public static void addActivityLifecycleCallback(ActivityLifecycleCallbacksAdapter callback) {
        // Takes the adapter type, so callers override only the events they need.
        callbacks.add(callback);
    }

    /**
     * Starts the intent from the given activity and tells the callback how it went.
     */
    public static void startActivityWithCallback(Activity from, Intent intent, Callback callback) {
        try {
            // onSuccess only means startActivity did not throw; anything thrown, including from
            // onSuccess itself, goes to onFailure instead.
            from.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(t);
            }
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            // Removing before adding keeps one entry per activity and moves it to the newest slot;
            // with A, B, C and A resumed, the list becomes B, C, A.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Tracked before the callbacks run, so a callback already sees the new activity as the
            // top one.
            moveToTop(activity);
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
            // Listeners are told before the lifecycle callbacks, on resume as on pause.
            for (ActivityListener l : listeners) {
                l.onActivityResumed(activity);
            }
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityListener l : listeners) {
                // Pause leaves the list alone: a paused activity stays top until another one is
                // created or resumed.
                l.onActivityPaused();
            }
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                // Removed before the callbacks run, so getTopActivity called from a destroy
                // callback no longer returns it.
                activities.remove(activity);
            }
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityDestroyed(activity);
            }
        }
    };

    /**
     * Told when any activity resumes or pauses.
     */
    public interface ActivityListener {
        void onActivityResumed(Activity activity);

        void onActivityPaused();
    }

    /**
     * Outcome of {@link #startActivityWithCallback}.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    /**
     * Lifecycle callbacks with empty bodies; override what is needed.
     */
    public static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
