/*
 * Checks NoneDidUploadStrategy while the device has no did. An event reported then is held back,
 * yet its callback already reports success; once AppLogComponent obtains a did, the held event
 * reaches AppLog's event queue with that did and the install id in its header. sent() scans
 * AppLog.getEventQueue() from an index captured before this test's events, so entries left by
 * earlier tests in the same JVM are ignored. A second event, sent once the did exists, is expected
 * in the queue straight away.
 */
package com.ss.union.game.sdk.core.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.AppLogComponent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoneDidEventsTest {

    /** The event sent since {@code from} whose param privacy_show is {@code value}, or null. */
    private static JSONObject sent(int from, String value) throws Exception {
        List<JSONObject> queue = AppLog.getEventQueue();
        for (int i = from; i < queue.size(); i++) {
            JSONObject event = queue.get(i);
            if ("privacy_show".equals(event.getString("event"))
                    && value.equals(event.getJSONObject("params").optString("privacy_show"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void eventBeforeDidIsCalledBackAndSentOnceDidArrives() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication());
        // The device may already be registered by an earlier test in this JVM: forget its did.
        Field did = AppLogManager.class.getDeclaredField("did");
        // getDeclaredField throws NoSuchFieldException if the private field is renamed, failing
        // the test before any event is sent.
        did.setAccessible(true);
        did.set(AppLogManager.getInstance(), "");

        final List<String> results = new ArrayList<>();
        // Queue size before this test's events; it is the start index for every sent() call below.
        int queued = AppLog.getEventQueue().size();
        NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_disagree_second",
                new NoneDidUploadStrategy.SendLogCallback() {
                    @Override
                    public void onSuccess() {
                        results.add("success");
                    }

                    @Override
                    public void onFailure() {
                        results.add("failure");
                    }
                });
        // Success is reported synchronously, before any did exists and before anything is queued,
        // as the next assertion confirms.
        assertEquals("[success]", results.toString());
        assertNull(sent(queued, "click_disagree_second"));

        // The start's AppLog component registers its did listener after the strategy's.
        AppLogComponent.init();
        // The held event must be in the queue as soon as this idle returns, with no further
        // waiting.
        ShadowLooper.idleMainLooper();
        String newDid = AppLogManager.getInstance().getDid();
        assertFalse(newDid.isEmpty());
        // sent returns null if the held event was never flushed, so that case fails here with a
        // NullPointerException instead of an assertion message.
        JSONObject header = sent(queued, "click_disagree_second").getJSONObject("event_header");
        assertEquals(newDid, header.getString("bd_did"));
        assertEquals(AppLogManager.getInstance().getIid(), header.getString("install_id"));

        // With a did the event goes out at once.
        NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_agree");
        // No idle is needed this time: with a did present, onEvent queues the event during the
        // call itself.
        assertNotNull(sent(queued, "click_agree"));
    }
}
