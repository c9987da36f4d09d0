/*
 * One Robolectric run through the SDK's first start. Permissions are granted before the activity
 * is built, so they are in place when onCreate calls LGSDKCore.init. The main looper is drained so
 * the privacy dialog shows, its agree button is clicked, and one second of virtual time lets init
 * finish. Success is checked both through LGSDKCore.isSdkInitSuccess and through the did that the
 * callback left in initDid.
 */
package example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Runs the example game under Robolectric: the player agrees to the privacy policy and has
 * granted the permissions; the init result and the did are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void startGame() {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        // ResUtils.getId finds the agree button by its resource name in the dialog shown last.
        privacy.findViewById(ResUtils.getId("lg_privacy_policy_agree")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("init success: " + LGSDKCore.isSdkInitSuccess() + ", did: " + game.initDid);
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertNotNull(game.initDid);
        StandInServer.stop();
    }
}
