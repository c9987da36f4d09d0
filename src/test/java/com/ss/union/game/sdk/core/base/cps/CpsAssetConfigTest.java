/*
 * Builds Cps from the bundled example services asset and checks its flags. It also checks that
 * cpReplace maps keys to the asset's values, that ad code ids are looked up by ad type, and that
 * an unknown key throws a RuntimeException naming that key.
 */
package com.ss.union.game.sdk.core.base.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ss.union.game.sdk.common.util.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reads the shipped example asset lg-cps-sdk-services.json (a parameter-replacing channel). */
@RunWith(RobolectricTestRunner.class)
public class CpsAssetConfigTest {

    @Test
    public void assetParamsReplaceAndMissingKeyThrows() {
        // Cps reads its asset through the application, so the holder must be set before Cps is
        // built.
        AppHolder.init(RuntimeEnvironment.getApplication());
        Cps cps = new Cps();

        assertTrue(cps.isEnable());
        assertFalse(cps.isSimpleCpsChannel());
        assertTrue(cps.isPushEnable());
        assertEquals("example-app-key", cps.cpReplace("example_sdk_app_key"));
        assertEquals("example-banner-code-id", cps.getAdCpsCodeId("banner"));
        try {
            // A missing key fails with an exception instead of yielding a value, and the message
            // carries the key.
            cps.cpReplace("no_such_key");
            fail("a missing key must throw");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("no_such_key"));
        }
    }
}
