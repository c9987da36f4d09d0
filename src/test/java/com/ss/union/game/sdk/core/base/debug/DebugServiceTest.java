/*
 * Checks the debug service from two sides. After the example game finishes SDK init for a
 * returning player, the version string joins a fixed SDK version with the ad SDK's version and is
 * shown on a dialog page. The background music player loops a bundled asset, reuses the running
 * player on a repeated request, releases and clears it on stop, and builds a new one on the next
 * play. Robolectric's shadow media player supplies the media info and reports each player created.
 */
package com.ss.union.game.sdk.core.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.debug.IDebugService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import example.ExampleGameActivity;
import standin.StandInServer;

/**
 * The debug service as a debug tool uses it: version string, version page and background music.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugServiceTest {

    @Before
    public void setUp() {
        // The service reaches assets and resources through the application holder.
        AppHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Both services are singletons, so a player left playing would carry into the next test.
        DebugServiceImpl.getInstance().stopBackgroundMusic();
        StandInServer.stop();
    }

    private static void idle() {
        // 500 ms of virtual time lets the posted dialog and player steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void versionPageOpensAfterInitWithTheVersionString() {
        StandInServer.start();
        // A returning player: consent given and permissions granted earlier.
        SharedPrefsUtils.getSharedPrefs("lg_init_config").putBoolean("key_is_agree_privacy_policy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        idle();
        assertTrue(LGSDKCore.isSdkInitSuccess());

        IDebugService service = DebugServiceImpl.getInstance();
        String version = service.getSdkVersion();
        // The fixed SDK version, a spaced dash, then the ad SDK's version.
        assertEquals("2300 - " + TTAdComponent.getSDKVersion(), version);
        service.showSdkVersion();
        idle();
        // The page is looked up by tag on the game's fragment manager, where showSdkVersion opened
        // it.
        DialogFragment page = (DialogFragment) game.getFragmentManager().findFragmentByTag("SdkVersionFragment");
        TextView text = page.getDialog().findViewById(ResUtils.getId("lg_sdk_version_tv"));
        assertTrue(text.getText().toString().contains(version));
    }

    @Test
    public void musicLoopsTheBundledAssetOnceAndStops() {
        final List<MediaPlayer> created = new ArrayList<>();
        // Every source gets a 1000 ms duration and no preparation delay, so a prepared player can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each created player is kept so the test can count them and inspect the first one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        IDebugService service = DebugServiceImpl.getInstance();

        service.playBackgroundMusic();
        idle();
        // Asked again while playing: the same player goes on.
        service.playBackgroundMusic();
        idle();
        // Still one player, so the second request built nothing new.
        assertEquals(1, created.size());
        MediaPlayer first = created.get(0);
        assertTrue(first.isPlaying());
        assertTrue(first.isLooping());
        assertTrue(BackgroundMusicPlayer.getInstance().player.isPlaying());

        service.stopBackgroundMusic();
        // END is the shadow's state after release, and the field is cleared so a later play cannot
        // reuse the released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(BackgroundMusicPlayer.getInstance().player);

        // Once stopped, playing starts a new player.
        service.playBackgroundMusic();
        idle();
        assertEquals(2, created.size());
        assertTrue(created.get(1).isPlaying());
    }
}
