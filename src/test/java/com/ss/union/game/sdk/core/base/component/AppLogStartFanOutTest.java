/*
 * Starts AppLog and then the ad component, as SDK start does, and checks that the device id and
 * install id AppLog obtains reach every consumer. These are the did listeners (including one
 * registered late), the ad SDK's config, the network client's common params, the AppLog header,
 * the SDK's event header, and events sent through PageStater. Holders, activity, config and app
 * ids are set up first because the components read them. The activity is created before AppLog
 * starts, and AppLog's launch event names it.
 */
package com.ss.union.game.sdk.core.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.ss.union.game.sdk.common.net.NetClient;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.applog.AppLogDidListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLogStartFanOutTest {

    /**
     * Records each pair as did/iid, so a list comparison shows both the values and how many times
     * the listener fired.
     */
    private static AppLogDidListener recordTo(final List<String> into) {
        return new AppLogDidListener() {
            @Override
            public void onDidUpdate(String did, String iid) {
                into.add(did + "/" + iid);
            }
        };
    }

    /**
     * The newest queued event; the queue must not be empty, or get(-1) throws.
     */
    private static JSONObject lastEvent() {
        List<JSONObject> queue = AppLog.getEventQueue();
        return queue.get(queue.size() - 1);
    }

    @Test
    public void didReachesListenersParamsHeadersAndEvents() throws Exception {
        AppHolder.init(RuntimeEnvironment.getApplication());
        TopActivityHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.init();
        AppIdManager.init();

        AppLogComponent.init();
        // The ad component registers its did listener after AppLog's, as the start does.
        TTAdComponent.init();
        // Runs any work the two inits posted to the main looper before the ids are checked.
        ShadowLooper.idleMainLooper();

        String did = AppLogManager.getInstance().getDid();
        String iid = AppLogManager.getInstance().getIid();
        assertFalse(did.isEmpty());
        assertFalse(iid.isEmpty());
        // TTAdsSdk keeps its config in a static field named config; reading it by reflection shows
        // which publisher did the ad component passed on.
        Object adConfig = ReflectionHelpers.getStaticField(TTAdsSdk.class, "config");
        assertEquals(did, ReflectionHelpers.getField(adConfig, "publisherDid"));
        List<String> late = new ArrayList<>();
        // A listener registered after the did is known still gets exactly one call at once with
        // the current pair, so it does not miss it.
        AppLogManager.getInstance().registerDidListener(recordTo(late));
        assertEquals(Collections.singletonList(did + "/" + iid), late);

        Map<String, String> common = NetClient.getInstance().getCommonParams();
        assertEquals(did, common.get("bd_did"));
        assertEquals(iid, common.get("iid"));
        // The network params carry the ap app id, while the AppLog header carries the lg app id.
        assertEquals(AppIdManager.apAppID(), common.get("aid"));
        JSONObject appLogHeader = AppLog.getHeader();
        assertEquals(did, appLogHeader.getString("bd_did"));
        assertEquals(iid, appLogHeader.getString("iid"));
        assertEquals(AppIdManager.lgAppID(), appLogHeader.getString("app_id"));
        JSONObject eventHeader = EventJSONHeaders.getInstance().getJSONObject();
        assertEquals(did, eventHeader.getString("bd_did"));
        // The event header stores the install id under install_id, not iid.
        assertEquals(iid, eventHeader.getString("install_id"));

        // PageStater.V1 queues an event with the value under params and the SDK's header under
        // event_header.
        PageStater.V1.onEvent("system_authority", "file_authorize", "1");
        JSONObject event = lastEvent();
        assertEquals("system_authority", event.getString("event"));
        assertEquals("1", event.getJSONObject("params").getString("file_authorize"));
        assertEquals(did, event.getJSONObject("event_header").getString("bd_did"));
        assertEquals(iid, event.getJSONObject("event_header").getString("install_id"));
        assertEquals(activity.getClass().getName(), findLaunchPage());
    }

    /** AppLog.onResume(top activity) ran on the did: its launch event names the page. */
    private static String findLaunchPage() throws Exception {
        // Searches from the newest event backwards so the latest launch counts; returns null if
        // none was queued.
        List<JSONObject> queue = AppLog.getEventQueue();
        for (int i = queue.size() - 1; i >= 0; i--) {
            if ("launch".equals(queue.get(i).getString("event"))) {
                return queue.get(i).getJSONObject("params").getString("page");
            }
        }
        return null;
    }
}
