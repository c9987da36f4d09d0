/*
 * Robolectric tests of the splash video feature. They cover the splash page started over the
 * game's launcher activity when the switch is on, the immediate finish when it is off, the overlay
 * that attachSplash puts on an activity and its failure paths, both player views, and the age-tips
 * badge. setUp clears SplashEffectManager's static flags and makes every ShadowMediaPlayer report
 * a 90×160 video lasting 1000 ms, recording each player in creation order. Tests then fire the
 * shadow's completion, error or surface callbacks by hand, advance the main looper so posted work
 * runs, and count finish reports in finishCount.
 */
package com.ss.union.game.sdk.core.splashEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.game.sdk.core.splashEffect.view.TextureViewPlayer;
import com.ss.union.game.sdk.core.splashEffect.view.VideoViewPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import example.SettingOnGameApp;
import player.PlayerListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashEffectTest {

    /**
     * Has no body of its own; launchGameMainActivity registers it with a MAIN/LAUNCHER filter, so
     * it stands as the game's launcher activity.
     */
    public static class GameMainActivity extends Activity {
    }

    /**
     * Filled by the ShadowMediaPlayer create listener, so index 0 is the first player a test
     * causes and index 1 is the one made after a reset.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private int finishCount;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHolder.init(app);
        TopActivityHolder.init(app);
        // These SplashEffectManager flags are static, so they are set back to false by reflection
        // to keep one test's outcome from carrying into the next.
        setStatic("finished", false);
        setStatic("registered", false);
        // MediaInfo(1000, 0) gives any data source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The video's size, so the texture view measures it instead of waiting frame by frame.
            ReflectionHelpers.setField(shadow, "videoWidth", 90);
            // 90 wide by 160 high is a portrait shape; the reset test overrides it with 160 by 90
            // on its second player.
            ReflectionHelpers.setField(shadow, "videoHeight", 160);
            players.add(player);
        });
    }

    private static void setStatic(String name, boolean value) throws Exception {
        Field field = SplashEffectManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void initSplash() {
        // Every finish report from the splash flow lands in finishCount, so a test can check both
        // that it came and that it came only once.
        CoreComponent.initSplash(new LGSplashInitCallback() {
            @Override
            public void onFinish() {
                finishCount++;
            }
        });
    }

    private Activity launchGameMainActivity() {
        // The component and a MAIN/LAUNCHER filter are added to the shadow package manager before
        // the activity is built, so a query for the launcher activity resolves to
        // GameMainActivity; setup() then drives it through create, start and resume.
        ComponentName main = new ComponentName(app, GameMainActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    /**
     * SplashOn turns lg_splash_effect_switch on, so initSplash must hold back its finish, the
     * splash page must be started from the game activity rather than replace it, and only the
     * video's completion may finish both.
     */
    @Test
    @Config(application = SettingOnGameApp.SplashOn.class)
    public void switchOnPlaysVideoPageOverGameThenFinishes() {
        initSplash();
        Activity game = launchGameMainActivity();
        assertEquals(0, finishCount);

        Intent splash = shadowOf(game).getNextStartedActivity();
        assertNotNull(splash);
        assertEquals(SplashEffectPortraitActivity.class.getName(), splash.getComponent().getClassName());

        ActivityController<SplashEffectPortraitActivity> controller =
                Robolectric.buildActivity(SplashEffectPortraitActivity.class, splash).setup();
        assertEquals(1, players.size());
        // The page is expected to play the packaged raw resource through an android.resource URI
        // built from the package name and the resource id.
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.lg_splash_effect_portrait);
        assertEquals(DataSource.toDataSource(app, video), shadowOf(players.get(0)).getDataSource());

        shadowOf(players.get(0)).invokeCompletionListener();
        // 100 ms of virtual time are run so that work the completion posted, including any short
        // delay, has happened before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(controller.get().isFinishing());
        assertEquals(1, finishCount);
        controller.pause().stop().destroy();
    }

    /**
     * The test application keeps the switch at its resource value, which this test expects to be
     * off: initSplash reports its finish synchronously and no splash page follows the game
     * activity.
     */
    @Test
    public void switchOffFinishesAtOnce() {
        initSplash();
        assertEquals(1, finishCount);
        Activity game = launchGameMainActivity();
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void attachSplashPlaysOverActivityAndPlaybackErrorRemovesIt() {
        SplashEffectManager.setFinishListener(app, () -> finishCount++);
        Activity game = launchGameMainActivity();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();

        SplashEffectManager.attachSplash(game);
        assertEquals(1, players.size());
        TextureViewPlayer player = findPlayer(decor);
        assertNotNull(player);

        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // The removal and the finish report are only expected after the main looper has run, so it
        // is drained before checking that the player has no parent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, player.getParent());
        assertFalse(players.isEmpty());
        assertEquals(1, finishCount);
    }

    @Test
    public void attachSplashWithUnreadableVideoRemovesItAndFinishes() {
        SplashEffectManager.setFinishListener(app, () -> finishCount++);
        Activity game = launchGameMainActivity();
        Uri video = Uri.parse(SplashEffectManager.getVideoUri(game));
        // addException makes setDataSource throw for exactly this DataSource, so the URI must be
        // the one getVideoUri returns for the same activity.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, video), new IOException("unreadable"));

        SplashEffectManager.attachSplash(game);
        TextureViewPlayer player = findPlayer((ViewGroup) game.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, player.getParent());
        assertEquals(1, finishCount);
    }

    /**
     * Passes only if a player started again after reset() waits for its new MediaPlayer to be
     * prepared before a new surface starts it, and then sizes the view from that player's video.
     */
    @Test
    public void texturePlayerStartedAgainAfterResetWaitsForItsNewPlayer() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        TextureViewPlayer player = (TextureViewPlayer) SplashEffectManager.attach(container);
        List<Integer> errors = new ArrayList<>();
        player.setMediaPlayerListener(new PlayerListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                errors.add(what);
                return true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The TextureView is the first child of the player's first child; Robolectric makes no
        // surface by itself, so its listener is called by hand with a 1×1 texture.
        TextureView view = (TextureView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1, 1);

        player.reset();
        player.start();
        ShadowMediaPlayer next = shadowOf(players.get(1));
        // EMULATE makes the shadow report a call made in the wrong state through the error
        // listener, so starting before prepare would put an entry in errors.
        next.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ReflectionHelpers.setField(next, "videoWidth", 160);
        ReflectionHelpers.setField(next, "videoHeight", 90);
        // The new surface comes while the new player is still preparing.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());
        assertTrue(players.get(1).isPlaying());

        // Measured from the new landscape video, not the released portrait one.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        assertEquals(1000, view.getMeasuredWidth());
        // With an exact 1000 by 1000 spec the width stays 1000 and the height follows the 160 by
        // 90 video: 1000 × 90 / 160 = 562.5, truncated to 562.
        assertEquals(562, view.getMeasuredHeight());
    }

    /**
     * One completion must give one report, even though start ran twice and the activity is paused
     * and resumed afterwards.
     */
    @Test
    public void videoViewPlayerReportsCompletionOnceAfterPauseAndStartAgain() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        VideoViewPlayer player = new VideoViewPlayer(controller.get());
        controller.get().setContentView(player);
        player.setMediaPlayerListener(new PlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finishCount++;
            }
        });
        player.setUri(SplashEffectManager.getVideoUri(app));
        player.start();
        player.pause();
        player.start();

        // The VideoView is the player's first child; its completion listener is fired with a null
        // MediaPlayer, so the listener must not depend on that argument.
        shadowOf((VideoView) player.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        controller.pause().resume();
        assertEquals(1, finishCount);
    }

    /**
     * AgeTips overrides lg_age_tips_type with its static ageTipsType, which is read again at each
     * lookup, so each bind below sees the value set just before it: 8 and 16 pick their drawables,
     * and 5, an unknown type, hides the badge.
     */
    @Test
    @Config(application = SettingOnGameApp.AgeTips.class)
    public void ageTipsBadgeFollowsTypeAndHidesUnknownType() {
        Activity game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        AgeTipsImageView badge = new AgeTipsImageView(game);
        SettingOnGameApp.AgeTips.ageTipsType = 8;
        badge.bind(game, 1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.drawable.lg_age_tips_8, shadowOf(badge.getDrawable()).getCreatedFromResId());

        SettingOnGameApp.AgeTips.ageTipsType = 16;
        badge.bind(game, 1);
        assertEquals(R.drawable.lg_age_tips_16, shadowOf(badge.getDrawable()).getCreatedFromResId());

        SettingOnGameApp.AgeTips.ageTipsType = 5;
        badge.bind(game, 1);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Searches depth first in child order and returns the first TextureViewPlayer found, or null
     * when the tree has none.
     */
    private static TextureViewPlayer findPlayer(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextureViewPlayer) {
                return (TextureViewPlayer) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                TextureViewPlayer found = findPlayer((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
