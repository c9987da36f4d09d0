/*
 * Holds events back until AppLog has a device id. onEvent checks the did on every call. Without
 * one, keep appends the event to a JSON array kept in its own preferences file. The did listener
 * registered in the private constructor first fills the header, then flush replays that array
 * through PageStater.V1. keep and flush share the stored array and are synchronized on the single
 * instance, so an append can never interleave with the read-and-clear.
 */
package com.ss.union.game.sdk.core.base.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.applog.AppLogDidListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Events that may come before AppLog has a did (the privacy stage). With a did they go straight
 * to PageStater; without one they are kept on the device (written at once, so they survive the
 * app being closed) and sent, with the did in their header, when the first did arrives. The
 * callback is always told.
 */
public class NoneDidUploadStrategy {
    private static final String TAG = "NoneDidUploadStrategy";
    private static final String SP_NAME = "lg_none_did_events";
    private static final String KEY_EVENTS = "pending_events";

    public interface SendLogCallback {
        void onSuccess();

        void onFailure();
    }

    public static NoneDidUploadStrategy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs once, when getInstance first loads the holder class, so the did listener exists only
     * after something has asked for the instance.
     */
    private NoneDidUploadStrategy() {
        AppLogManager.getInstance().registerDidListener(new AppLogDidListener() {
            @Override
            public void onDidUpdate(String did, String iid) {
                // This listener may run before AppLogComponent's: the kept events need the did
                // and iid in their header, so they are put there first.
                EventJSONHeaders.getInstance().updateDid(did);
                EventJSONHeaders.getInstance().updateIid(iid);
                flush();
            }
        });
    }

    public void onEvent(String event, String value) {
        onEvent(event, value, null);
    }

    public void onEvent(String event, String value, SendLogCallback callback) {
        boolean ok;
        // A null did and an empty did both count as none and lead to keep.
        if (!TextUtils.isEmpty(AppLogManager.getInstance().getDid())) {
            PageStater.V1.onEvent(event, value);
            ok = true;
        } else {
            // ok is false only when writing to the store threw, and the callback then gets
            // onFailure. Sending directly always counts as success.
            ok = keep(event, value);
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    private synchronized boolean keep(String event, String value) {
        try {
            SharedPrefsUtils sp = store();
            // This is a read-modify-write of the whole array, which is why keep holds the lock.
            // For example, two kept events give
            // [{"event":"a","value":"x"},{"event":"b","value":"y"}].
            JSONArray pending = new JSONArray(sp.getString(KEY_EVENTS, "[]"));
            JSONObject item = new JSONObject();
            item.put("event", event);
            item.put("value", value);
            pending.put(item);
            sp.putString(KEY_EVENTS, pending.toString());
            return true;
        } catch (Throwable e) {
            Logger.e(TAG, "keep event failed: " + event + " " + e);
            return false;
        }
    }

    private synchronized void flush() {
        try {
            SharedPrefsUtils sp = store();
            JSONArray pending = new JSONArray(sp.getString(KEY_EVENTS, "[]"));
            // The store is cleared before sending, so a later did update does not send the same
            // events a second time.
            sp.putString(KEY_EVENTS, "[]");
            for (int i = 0; i < pending.length(); i++) {
                JSONObject item = pending.getJSONObject(i);
                // optString yields an empty string for a field missing from the stored item.
                PageStater.V1.onEvent(item.optString("event"), item.optString("value"));
            }
        } catch (Throwable e) {
            Logger.e(TAG, "flush events failed: " + e);
        }
    }

    private static SharedPrefsUtils store() {
        SharedPrefsUtils sp = SharedPrefsUtils.getInstance(SP_NAME);
        // Every write through this store is committed at once, so a kept event is on disk before
        // keep returns true.
        sp.setCommitNow(true);
        return sp;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, on first access, and with it
     * registers the did listener.
     */
    private static class InstanceHolder {
        static final NoneDidUploadStrategy INSTANCE = new NoneDidUploadStrategy();
    }
}
