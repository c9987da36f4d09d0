package com.ss.union.game.sdk.core.antiAddiction.device;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.ADULT_ID;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.MINOR_ID;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.shownPage;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.verifyDevice;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.realName.RealNameTestSupport;
import com.ss.union.game.sdk.core.realName.cache.DeviceRealNameStore;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import example.SettingOnGameApp;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceAntiAddictionTest {

    /**
     * Kept so tests can pause and resume the game, to check that the limit page waits for the
     * foreground.
     */
    private ActivityController<Activity> game;
    private Activity activity;
    /**
     * The most recently started instance; tearDown stops its countdown so no timer runs on after
     * the test.
     */
    private DeviceAntiAddiction antiAddiction;

    @Before
    public void setUp() {
        game = RealNameTestSupport.startGame();
        activity = game.get();
    }

    @After
    public void tearDown() {
        if (antiAddiction != null) {
            antiAddiction.stopAllCountdown();
        }
        StandInServer.stop();
    }

    /**
     * Calling this again after stopAllCountdown plays a game restart, where only stored state
     * carries over.
     */
    private void start() {
        antiAddiction = new DeviceAntiAddiction();
        antiAddiction.startAntiAddiction();
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void verifiedAdultStopsAfterTheCheck() throws InterruptedException {
        verifyDevice(ADULT_ID);
        start();
        // The stored adult flag is set once the server confirms the verified ID.
        waitFor(DeviceRealNameStore.RealNamePrefs::isDeviceAdult);
        // Time for a play-time request to come back, had one been made.
        Thread.sleep(300);
        // A whole day of virtual time would fire any countdown or page timer, had one been
        // started.
        idleFor(Duration.ofDays(1));

        assertTrue(DeviceRealNameStore.RealNamePrefs.isDeviceHasDone());
        assertNull(shownPage(activity, RealNameFragment.class));
        assertNull(shownPage(activity, AntiAddictionFragment.class));
        // No play time was fetched or stored.
        assertEquals(0, AntiAddictionConfig.DeviceInfoStore.getDeviceInfo().serverTime);
    }

    @Test
    public void unverifiedDeviceIsAskedThenCountsDownToTheLimitPageInForeground() {
        // Two minutes, so the limit falls 120 s into the countdown.
        StandInServer.setDailyAllowanceMinutes(2);
        start();
        waitFor(() -> shownPage(activity, RealNameFragment.class) != null);

        RealNameFragment page = shownPage(activity, RealNameFragment.class);
        ((EditText) page.getView().findViewById(R.id.lg_rl_name_et)).setText("李四");
        ((EditText) page.getView().findViewById(R.id.lg_rl_card_et)).setText(MINOR_ID);
        ((CheckBox) page.getView().findViewById(R.id.lg_privacy_checkbox)).setChecked(true);
        // Submitting a minor's ID marks the device as done and not adult, and the allowance is
        // then fetched.
        page.getView().findViewById(R.id.lg_submit_fl).performClick();
        waitFor(() -> AntiAddictionConfig.DeviceInfoStore.getDeviceInfo().remainTime == 2);

        assertTrue(DeviceRealNameStore.RealNamePrefs.isDeviceHasDone());
        assertFalse(DeviceRealNameStore.RealNamePrefs.isDeviceAdult());
        assertNull(shownPage(activity, RealNameFragment.class));
        // 100 s is still inside the 120 s allowance.
        idleFor(Duration.ofSeconds(100));
        assertNull(shownPage(activity, AntiAddictionFragment.class));

        // Time runs out while the game is in the background: the page waits for the foreground.
        game.pause();
        // Another 60 s brings the total to 160 s, past the allowance, but the game is paused.
        idleFor(Duration.ofSeconds(60));
        assertNull(shownPage(activity, AntiAddictionFragment.class));
        game.resume();
        // One second after resuming, the held limit page is shown and visible.
        idleFor(Duration.ofSeconds(1));
        AntiAddictionFragment limit = shownPage(activity, AntiAddictionFragment.class);
        assertNotNull(limit);
        assertEquals(View.VISIBLE, limit.getView().getVisibility());
        // Marked for today: a restart goes straight to the limit.
        assertEquals(0, AntiAddictionConfig.DeviceInfoStore.getRemainTime());
    }

    @Test
    @Config(application = SettingOnGameApp.RealNameAutoShowOff.class)
    public void withoutAutoShowAnUnverifiedDevicePlaysItsMinutesThenIsAskedOnRestart() {
        // With auto-show off, the real-name page is not raised at start, so the unverified device
        // plays on its allowance.
        StandInServer.setDailyAllowanceMinutes(1);
        start();
        waitFor(() -> AntiAddictionConfig.DeviceInfoStore.getDeviceInfo().remainTime == 1);
        assertNull(shownPage(activity, RealNameFragment.class));

        // 61 s passes the one-minute allowance.
        idleFor(Duration.ofSeconds(61));
        assertNotNull(shownPage(activity, AntiAddictionFragment.class));
        assertNull(shownPage(activity, RealNameFragment.class));

        // Stopping first keeps the old instance's timers from running alongside the new one.
        antiAddiction.stopAllCountdown();
        start();
        waitFor(() -> shownPage(activity, RealNameFragment.class) != null);
        // key_bundle_type tells which real-name page variant was opened; this restart path opens
        // STATUS_105.
        assertEquals(RealNameFragment.STATUS_105,
                shownPage(activity, RealNameFragment.class).getArguments().getInt("key_bundle_type"));
    }

    @Test
    @Config(application = SettingOnGameApp.RealNameVisitorCloseableOff.class)
    public void autoShownDialogHasNoCloseButtonWhenNotCloseable() {
        start();
        waitFor(() -> shownPage(activity, RealNameFragment.class) != null);
        // With visitor close turned off in the app's settings, the auto-shown page hides its close
        // button.
        assertEquals(View.GONE,
                shownPage(activity, RealNameFragment.class).getView().findViewById(R.id.lg_rl_close).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "standin") // the stand-in server's clock is the test's clock
    public void minorsRestartGetsTheMinutesLeftNotTheWholeAllowance() {
        // Five minutes allowed and three played, so the restart must get two; that only works if
        // the server's clock moved three minutes along with the looper.
        StandInServer.setDailyAllowanceMinutes(5);
        verifyDevice(MINOR_ID);
        start();
        waitFor(() -> AntiAddictionConfig.DeviceInfoStore.getDeviceInfo().remainTime == 5);
        idleFor(Duration.ofMinutes(3));

        antiAddiction.stopAllCountdown();
        start();
        // 5 − 3 = 2: the server counts what was already played today rather than granting the
        // whole allowance again.
        waitFor(() -> AntiAddictionConfig.DeviceInfoStore.getDeviceInfo().remainTime == 2);
        assertNull(shownPage(activity, AntiAddictionFragment.class));
    }

    @Test
    public void deviceOverTodaysLimitSeesTheLimitPageAtOnce() {
        // A zero allowance puts the minor over today's limit on the very first check.
        StandInServer.setDailyAllowanceMinutes(0);
        verifyDevice(MINOR_ID);
        start();
        waitFor(() -> shownPage(activity, AntiAddictionFragment.class) != null);

        assertTrue(AntiAddictionConfig.DeviceInfoStore.getDeviceInfo().inMinorLimit);
        assertNull(shownPage(activity, RealNameFragment.class));
    }
}
