/*
 * Robolectric tests of the floating ball and its ad-voucher menu with
 * lg_dan_juan_float_ball_switch on. Each test starts StandInServer and resets BuoyManager's
 * singleton state; each ends by destroying any ball and stopping the server. Float windows are
 * found through the shadow window manager by a view id and the activity that owns them, and
 * touches are fed to their root view. idle moves the main looper's virtual clock for timers and
 * animations, while await polls in real time for results of work on other threads.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.net.NetRequestParams;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.vapp.AdVolumeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import example.SettingOnGameApp;
import standin.StandInServer;

/**
 * The floating ball as a game meets it: shown by BuoyManager, dragged, hidden, tapped, and its
 * ad-voucher menu against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingOnGameApp.FloatBallOn.class)
public class FloatBallBuoyTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.init(app);
        TopActivityHolder.init(app);
        StandInServer.start();
        // made before the switch goes on, so that no ball follows it yet
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.init();
        // BuoyManager.getInstance() gives the same object to every test, so hiddenByUser is set
        // back to false; otherwise a ball hidden by one test would stay hidden in the next.
        ReflectionHelpers.setField(BuoyManager.getInstance(), "hiddenByUser", false);
    }

    @After
    public void tearDown() {
        activity.finish();
        // Read by reflection, since the test has no other handle on the ball; it is null when the
        // test never showed one, so onDestroy is called only when a ball exists.
        FloatBallView ball = ReflectionHelpers.getField(BuoyManager.getInstance(), "floatBallView");
        if (ball != null) {
            ball.onDestroy();
        }
        StandInServer.stop();
    }

    /**
     * The drag moves the touch half a screen width left and 50 px down, so the release lies in the
     * left half wherever the ball started on the right.
     */
    @Test
    public void initShowsBallAndDragSnapsToNearerEdgeAndStoresPlace() {
        BuoyManager.getInstance().init();
        idle(100);
        View root = window(activity, "lg_iv_ball");
        assertNotNull("ball shown on the top activity", root);
        WindowManager.LayoutParams lp = params(root);
        int width = screenWidth();
        assertTrue("starts on the right", lp.x > width / 2);

        // dragged to the left third and let go: it docks on the left edge
        drag(root, lp.x + 10, lp.y + 10, lp.x + 10 - width / 2, lp.y + 60);
        // 500 ms of virtual time let the docking finish before x is read and the place is stored.
        idle(500);
        assertEquals(DensityUtils.dp(8), lp.x);
        // The stored y must equal the window's y exactly, while the stored x is only checked to be
        // left of centre.
        assertEquals(lp.y, SharedPrefsUtils.getInstance().getInt("key_float_ball_y", -1));
        assertTrue(SharedPrefsUtils.getInstance().getInt("key_float_ball_x", -1) < width / 2);

        // a new ball (next activity) comes back on the stored side and height
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Building another activity makes it the top one; after 100 ms a ball is expected on it at
        // the stored y, docked on the left.
        idle(100);
        View moved = window(next, "lg_iv_ball");
        assertNotNull("ball follows the new top activity", moved);
        assertEquals(lp.y, params(moved).y);
        assertEquals(DensityUtils.dp(8), params(moved).x);
        next.finish();
    }

    @Test
    public void dropOnHideTipHidesBallUntilAskedFor() {
        BuoyManager.getInstance().init();
        idle(100);
        View root = window(activity, "lg_iv_ball");
        WindowManager.LayoutParams lp = params(root);
        long t = SystemClock.uptimeMillis();
        // With x = lp.x + 5, overX below works out to half the screen width minus 5, and overY to
        // the screen height minus 25: a point just left of the bottom centre, where the hide tip
        // is expected.
        int x = lp.x + 5;
        int y = lp.y + 5;
        // moves the ball over the tip at the bottom centre
        int overX = x + screenWidth() / 2 - 10 - lp.x;
        int overY = y + screenHeight() - 30 - lp.y;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A first 40 px move starts the drag, and that is when the hide tip window is expected to
        // appear with its closed icon.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        View tips = window(activity, "lg_float_ball_delete_iv");
        assertNotNull("hide tip shown while dragging", tips);
        ImageView icon = tips.findViewById(ResUtils.getViewId("lg_float_ball_delete_iv"));
        assertEquals(ResUtils.getDrawableId("lg_v_float_ball_delete_close"), createdFrom(icon));

        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, overX, overY, 0));
        assertEquals(ResUtils.getDrawableId("lg_v_float_ball_delete_open"), createdFrom(icon));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, overX, overY, 0));
        idle(500);
        assertNull("ball hidden", window(activity, "lg_iv_ball"));
        assertNull("tip gone", window(activity, "lg_float_ball_delete_iv"));

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        idle(100);
        // Nothing in this test undoes the hide, so the ball must stay off the next activity too.
        assertNull("stays hidden on the next activity", window(next, "lg_iv_ball"));
        next.finish();
    }

    @Test
    public void tapOpensVappPage() {
        BuoyManager.getInstance().init();
        idle(100);
        // The click goes to the ball view inside its window; one second of virtual time lets the
        // page's fragment transactions complete.
        window(activity, "lg_iv_ball").findViewById(ResUtils.getViewId("lg_iv_ball")).performClick();
        idle(1000);
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("BrowserFragment");
        assertTrue(dialog instanceof MainDialog);
        Fragment page = dialog.getChildFragmentManager().findFragmentByTag("BrowserFragment");
        WebView webView = page.getView().findViewById(ResUtils.getViewId("lg_browser_web_view"));
        assertEquals(CoreUrls.vappPageUrl(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void useTapConsumesVoucherAndRewardsOnce() {
        // A did made from nanoTime is new on every run, so StandInServer has seen no consumption
        // for it before this test.
        NetRequestParams.addParam("bd_did", "ball_did_" + System.nanoTime());
        AtomicInteger rewards = new AtomicInteger();
        BuoyManager.getInstance().tryShowAdVolumeInRewardVideo(activity, rewards::incrementAndGet);
        idle(400);
        View root = window(activity, "lg_v_sector_layout");
        // In this menu the ball icon itself is hidden, and on a first showing the use button is
        // shown open.
        assertEquals(View.GONE, root.findViewById(ResUtils.getViewId("lg_iv_ball")).getVisibility());
        View use = root.findViewById(ResUtils.getViewId("lg_iv_ad_volume_use"));
        assertEquals("first showing opens the menu", View.VISIBLE, use.getVisibility());

        use.performClick();
        // The reward arrives only after consumption work done off the main looper, so await polls
        // in real time; the second click must then leave the count at 1.
        await(() -> rewards.get() > 0);
        use.performClick();
        idle(0);
        assertEquals(1, rewards.get());
    }

    @Test
    public void failedConsumptionShowsToast() {
        NetRequestParams.addParam("bd_did", "ball_did_" + System.nanoTime());
        AtomicInteger used = new AtomicInteger();
        // Three consumptions for a fresh did are all expected to succeed, as awaited below; the
        // next one, made through the menu, must then fail with a toast and grant no reward.
        for (int i = 0; i < 3; i++) {
            AdVolumeManager.consumeAdVolume(new AdVolumeManager.ConsumeCallback() {
                @Override
                public void onSuccess(String id) {
                    used.incrementAndGet();
                }

                @Override
                public void onFailure(int err, String msg) {
                }
            });
        }
        await(() -> used.get() == 3);
        AtomicInteger rewards = new AtomicInteger();
        BuoyManager.getInstance().tryShowAdVolumeInRewardVideo(activity, rewards::incrementAndGet);
        idle(400);
        window(activity, "lg_v_sector_layout").findViewById(ResUtils.getViewId("lg_iv_ad_volume_use")).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("消耗广告卷失败：广告券已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rewards.get());
    }

    @Test
    public void guideMenuFoldsOnceAfterThreeSecondsAndStaysFolded() {
        BuoyManager.getInstance().tryShowAdVolumeInRewardVideo(activity, () -> { });
        idle(400);
        View use = window(activity, "lg_v_sector_layout").findViewById(ResUtils.getViewId("lg_iv_ad_volume_use"));
        assertEquals(View.VISIBLE, use.getVisibility());
        // 400 + 3600 = 4000 ms after showing, which is past the three-second fold; a further 2000
        // ms must leave the menu folded.
        idle(3600);
        assertEquals(View.GONE, use.getVisibility());
        idle(2000);
        assertEquals("no second timer opens it again", View.GONE, use.getVisibility());
    }

    /**
     * Sends a press, a move to the midpoint, a move to the end and a release, 10 ms apart, to the
     * window root, so the drag passes through an intermediate step instead of jumping.
     */
    private static void drag(View root, int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * The root of the float window on the activity that holds the named view, or null.
     */
    private static View window(Activity activity, String idName) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            View found = view.findViewById(ResUtils.getViewId(idName));
            // The shadow window manager may hold windows of any activity, so the context check
            // keeps a window added for another activity from matching; the first match is
            // returned.
            if (found != null && view.getContext() == activity) {
                return view;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    private static int createdFrom(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int screenWidth() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    private static int screenHeight() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within ms of virtual time; work on other threads does not
        // advance with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Results of work on other threads appear in real time, not on the virtual clock, so each
     * round drains the main looper and sleeps 20 ms for up to 10 s, then fails with "timed out" if
     * the condition is still false.
     */
    private static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
