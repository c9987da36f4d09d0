package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.init.fragment.StartPermissionFlowTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import example.ExampleGameActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartInitTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // Clears the init flag so the assertions that init has not yet finished reflect this run
        // only.
        LGSDKCore.setSdkInitSuccess(false);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Runs main-looper work due within 300 ms of virtual time, enough for the steps each stage
     * posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void initGoesConsentThenPermissionsThenAppLogThenCallback() throws InterruptedException {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        idle();

        // Config and app ids are read, the consent dialog waits, nothing else has started.
        assertEquals("900001", AppIdManager.lgAppID());
        assertNotNull(game.getFragmentManager().findFragmentByTag("PrivacyPolicyFragment"));
        // No activity has been started for a result yet: the permission request only follows
        // consent.
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        assertFalse(LGSDKCore.isSdkInitSuccess());

        // Clicking agree on the consent dialog is what lets init go on.
        ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("lg_privacy_policy_agree")).performClick();
        idle();

        // Consent stored; the system permission prompt is up and init waits for it.
        assertTrue(SharedPrefsUtils.getSharedPrefs("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
        assertNotNull(shadowOf(game).peekNextStartedActivityForResult());
        assertFalse(LGSDKCore.isSdkInitSuccess());
        // The game's init callback has not fired yet, so it holds no device id.
        assertNull(game.initDid);

        StartPermissionFlowTest.answerPermissionRequest(game, LGSDKDevKit.INIT_PERMISSIONS);

        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertNotNull(game.initDid);
        // The device id handed to the game is the same one AppLog holds.
        assertEquals(AppLogManager.getInstance().getDid(), game.initDid);
        assertTrue(EventJSONHeaders.getInstance().isInitSuccess());

        // Device anti-addiction has started: the stand-in server finds the device unverified.
        for (int i = 0; i < 100 && game.getFragmentManager().findFragmentByTag("RealNameFragment") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(game.getFragmentManager().findFragmentByTag("RealNameFragment"));
    }

    @Test
    public void consentGivenBeforeSkipsTheDialog() {
        // commit writes synchronously, so the stored consent is in place before the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_init_config", Context.MODE_PRIVATE)
                .edit().putBoolean("key_is_agree_privacy_policy", true).commit();
        // With the permissions granted up front there is no prompt, and init finishes within a
        // single idle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LGSDKDevKit.INIT_PERMISSIONS);

        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        idle();

        assertNull(game.getFragmentManager().findFragmentByTag("PrivacyPolicyFragment"));
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertNotNull(game.initDid);
    }
}
