/*
 * A process-wide singleton between AppLog and the SDK. init installs an observer, and AppLog
 * reports ids to it. onDidLoaded and onOaidReceived then store the latest values in volatile
 * fields and pass them to every registered listener. Registration replays a known value to the new
 * listener, so callers get the id whether they register before or after AppLog reports. Empty dids
 * and oaids are dropped, so once set those fields never go back to empty.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.logger.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts AppLog (device registration and events) and hands the device ids to the SDK.
 * Listeners are told on the thread AppLog reports on; one registered after an id is known is
 * told at once.
 */
public class AppLogManager {
    private static final String TAG = "AppLogManager";

    /**
     * Copy-on-write lists let notification loops run while other threads register. A listener
     * added during a loop is not seen by that loop, but it still gets the stored value when it
     * registers.
     */
    private final List<AppLogDidListener> didListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new CopyOnWriteArrayList<>();
    /**
     * Stays empty until AppLog reports a did, and getDid returns it as it is until then.
     */
    private volatile String did = "";
    private volatile String iid = "";
    private volatile String oaid = "";

    public static AppLogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppLogManager() {
    }

    /**
     * Runs until a did is known (a later call retries the registration). With autoStart false
     * AppLog only keeps its config and registers nothing yet.
     */
    public synchronized void init(Context context, String appId, String channel, boolean autoStart) {
        // Once a did is stored, later calls return here, so the observer and AppLog.init are not
        // set up again after success.
        if (!TextUtils.isEmpty(did)) {
            return;
        }
        Logger.d("AppLogManager init appId=" + appId + " channel=" + channel);
        // The observer is set before AppLog.init, so it is already in place when AppLog starts
        // reporting ids.
        AppLog.setObserver(new AppLog.Observer() {
            @Override
            public void onIdLoaded(String did, String iid) {
                onDidLoaded(did, iid);
            }

            @Override
            public void onOaidLoaded(String oaid) {
                onOaidReceived(oaid);
            }
        });
        AppLog.init(context, appId, channel);
        if (autoStart) {
            AppLog.start();
        }
    }

    public void registerDidListener(AppLogDidListener listener) {
        if (listener == null) {
            return;
        }
        didListeners.add(listener);
        // The listener is added before did is checked, so a did stored in between still reaches
        // it, possibly twice; listeners must accept repeats.
        if (!TextUtils.isEmpty(did)) {
            listener.onDidUpdate(did, iid);
        }
    }

    public void registerOaidListener(AppLogOaidListener listener) {
        if (listener == null) {
            return;
        }
        oaidListeners.add(listener);
        if (!TextUtils.isEmpty(oaid)) {
            listener.onOaidUpdate(oaid);
        }
    }

    public String getDid() {
        return did;
    }

    public String getIid() {
        return iid;
    }

    /**
     * The device id used by anti-addiction: the AppLog did.
     */
    public String getDeviceId() {
        return getDid();
    }

    private void onDidLoaded(String newDid, String newIid) {
        if (TextUtils.isEmpty(newDid)) {
            Logger.e(TAG, "AppLog returned an empty did");
            return;
        }
        did = newDid;
        // A null iid is stored as empty, so listeners never receive null for it.
        iid = newIid == null ? "" : newIid;
        for (AppLogDidListener listener : didListeners) {
            // Each listener is isolated: one that throws is logged, and the rest are still told.
            try {
                listener.onDidUpdate(did, iid);
            } catch (Throwable e) {
                Logger.e(TAG, "did listener failed: " + e);
            }
        }
    }

    private void onOaidReceived(String newOaid) {
        if (TextUtils.isEmpty(newOaid)) {
            return;
        }
        oaid = newOaid;
        for (AppLogOaidListener listener : oaidListeners) {
            try {
                listener.onOaidUpdate(oaid);
            } catch (Throwable e) {
                Logger.e(TAG, "oaid listener failed: " + e);
            }
        }
    }

    /**
     * Holder idiom: the instance is made on the first getInstance, and class loading makes that
     * thread-safe.
     */
    private static class InstanceHolder {
        static final AppLogManager INSTANCE = new AppLogManager();
    }
}
