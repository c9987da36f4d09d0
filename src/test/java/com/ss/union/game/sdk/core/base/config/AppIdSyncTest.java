/*
 * Checks how an app id pushed at run time is taken up. An encoded id that decodes replaces all
 * three in-memory ids, is stored in shared prefs and goes into the event header as online_appid,
 * and a later init reads the stored one. An id that does not decode still reaches the header but
 * changes neither the ids nor the store.
 */
package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdSyncTest {
    /** Our own example ids {"appID":"900002","ap_appID":"900012","ad_appID":"900022"}, encoded. */
    private static final String SYNCED =
            "BmkFCSYVCmdYXn5sfmFXSGxGVCsHERwUAAYibEdSTHlfSHRZR1F+FycxFQ0sKwJKR2ldSWZsfHdAAREiAw==";

    @Test
    public void changedAppIdIsStoredAndHeaderUpdated() {
        AppHolder.init(RuntimeEnvironment.getApplication());
        // init runs first, so the sync replaces ids that are already loaded.
        AppIdManager.init();

        // All three ids come from this one encoded string.
        AppIdManager.syncAppId(SYNCED);
        assertEquals("900002", AppIdManager.lgAppID());
        assertEquals("900012", AppIdManager.apAppID());
        assertEquals("900022", AppIdManager.adAppID());
        // The encoded string itself is what gets stored, not the decoded ids.
        assertEquals(SYNCED, SharedPrefsUtils.get(AppIdManager.SP_NAME_FOR_APP_ID, 0)
                .getString(AppIdManager.KEY_APP_ID_IN_SP, ""));
        assertEquals(SYNCED, EventJSONHeaders.getInstance().getJSONObject().optString("online_appid"));

        // An id that does not decode still goes into the header but replaces nothing.
        AppIdManager.syncAppId("not-an-encoded-id");
        assertEquals("not-an-encoded-id", EventJSONHeaders.getInstance().getJSONObject().optString("online_appid"));
        assertEquals("900002", AppIdManager.lgAppID());
        assertEquals(SYNCED, SharedPrefsUtils.get(AppIdManager.SP_NAME_FOR_APP_ID, 0)
                .getString(AppIdManager.KEY_APP_ID_IN_SP, ""));

        // A later start reads the stored id, not the resource.
        AppIdManager.init();
        assertEquals("900002", AppIdManager.lgAppID());
    }
}
