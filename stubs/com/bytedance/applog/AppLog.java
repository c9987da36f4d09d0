// Stand-in for the proprietary analytics SDK class com.bytedance.applog.AppLog (not available).
// It registers this device (makes a device id and an install id once and keeps them on the
// device), reports them to its observer on the main thread, keeps a header of common values and
// queues each event it is given together with its header, ready for an uploader. The oaid is
// asked of the MSA identifier SDK (com.bun) and reported when that SDK gives one.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final String SP_NAME = "applog_device_stats";
    private static final String KEY_DID = "device_id";
    private static final String KEY_IID = "install_id";

    /** Receives the ids once the device is registered. */
    public interface Observer {
        void onIdLoaded(String did, String iid);

        void onOaidLoaded(String oaid);
    }

    private static Context context;
    private static volatile Observer observer;
    private static volatile String did = "";
    private static volatile String iid = "";
    private static final JSONObject header = new JSONObject();
    private static final List<JSONObject> eventQueue = new ArrayList<>();

    private AppLog() {
    }

    public static synchronized void init(Context ctx, String appId, String channel) {
        context = ctx.getApplicationContext();
        setHeaderInfo("aid", appId);
        setHeaderInfo("channel", channel);
    }

    public static void setObserver(Observer o) {
        observer = o;
    }

    /**
     * Registers the device on the main thread: the ids stored on this device are reused, missing
     * ones are made and stored, then the observer is told. Also asks for the oaid.
     */
    public static void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                register();
            }
        });
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupported, IdSupplier supplier) {
                    String oaid = isSupported && supplier != null ? supplier.getOAID() : null;
                    Observer o = observer;
                    if (!TextUtils.isEmpty(oaid) && o != null) {
                        setHeaderInfo("oaid", oaid);
                        o.onOaidLoaded(oaid);
                    }
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "oaid unavailable", e);
        }
    }

    private static void register() {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String storedDid = sp.getString(KEY_DID, "");
        String storedIid = sp.getString(KEY_IID, "");
        if (TextUtils.isEmpty(storedDid) || TextUtils.isEmpty(storedIid)) {
            SecureRandom random = new SecureRandom();
            storedDid = TextUtils.isEmpty(storedDid) ? newId(random) : storedDid;
            storedIid = TextUtils.isEmpty(storedIid) ? newId(random) : storedIid;
            sp.edit().putString(KEY_DID, storedDid).putString(KEY_IID, storedIid).commit();
        }
        did = storedDid;
        iid = storedIid;
        setHeaderInfo("device_id", did);
        setHeaderInfo("install_id", iid);
        Log.d(TAG, "device registered, did=" + did + " iid=" + iid);
        Observer o = observer;
        if (o != null) {
            o.onIdLoaded(did, iid);
        }
    }

    /** A 16-digit numeric id. */
    private static String newId(SecureRandom random) {
        return String.valueOf(1000000000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000000000L);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static void setHeaderInfo(String key, Object value) {
        synchronized (header) {
            try {
                header.put(key, value);
            } catch (Exception e) {
                Log.e(TAG, "setHeaderInfo failed: " + key, e);
            }
        }
    }

    /** A copy of the header sent with every event. */
    public static JSONObject getHeader() {
        synchronized (header) {
            try {
                return new JSONObject(header.toString());
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /**
     * Queues an event with its params, the caller's event header and this AppLog's header.
     */
    public static void onEvent(String event, JSONObject params, JSONObject eventHeader) {
        try {
            JSONObject record = new JSONObject();
            record.put("event", event);
            record.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            if (eventHeader != null) {
                record.put("event_header", new JSONObject(eventHeader.toString()));
            }
            record.put("header", getHeader());
            record.put("local_time_ms", System.currentTimeMillis());
            synchronized (eventQueue) {
                // Nothing in this stub sends or removes queued events, so the queue only grows,
                // whereas the real AppLog uploads its events.
                eventQueue.add(record);
            }
            Log.d(TAG, "event queued: " + event);
        } catch (Exception e) {
            Log.e(TAG, "onEvent failed: " + event, e);
        }
    }

    /** The events not yet uploaded, oldest first. */
    public static List<JSONObject> getEventQueue() {
        synchronized (eventQueue) {
            return new ArrayList<>(eventQueue);
        }
    }

    /** Starts a session on the given page: queued as a "launch" event. */
    public static void onResume(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", activity.getClass().getName());
        } catch (Exception ignored) {
        }
        onEvent("launch", params, null);
    }
}
