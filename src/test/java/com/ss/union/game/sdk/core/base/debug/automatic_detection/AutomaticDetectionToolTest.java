/*
 * Checks the automatic detection tool's floating dock and its detail page. With the debug switch
 * on, SDK init adds the dock as an application window over the top activity, flush with the right
 * edge. A tap unfolds the dock's text, which folds back after 4 s, and a second tap while unfolded
 * opens a detail dialog listing the recorded checks with their states. Drags move the dock and
 * snap it to the nearer side edge on release, and recreating an activity moves the dock to the new
 * instance. With the switch off, checks are still recorded but no dock appears.
 * AutomaticDetectionMonitor.init shows the dock without SDK init, as the drag and recreate tests
 * use.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatRootView;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import example.ExampleGameActivity;
import example.SettingOnGameApp;
import standin.StandInServer;

/**
 * The detection tool as the debug switch starts it: the dock on the top activity, its taps,
 * drags and the detail page with the recorded checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomaticDetectionToolTest {

    /** A game's main page that starts the SDK (own classes, so the tool's re-add hook stays here). */
    public static class DetectionGameActivity extends ExampleGameActivity {
    }

    /** The same game with the debug switch left off. */
    public static class ReleaseGameActivity extends ExampleGameActivity {
    }

    /** A game page that doesn't start the SDK. */
    public static class DockGameActivity extends Activity {
    }

    @Before
    public void setUp() {
        // The tool finds the activity to dock on through TopActivityHolder, so both holders are
        // set before anything starts.
        AppHolder.init(RuntimeEnvironment.getApplication());
        TopActivityHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Starts a game page that inits the SDK, as for a returning player. */
    private static Activity startGame(Class<? extends ExampleGameActivity> page) {
        // Started on each call; tearDown stops it after every test.
        StandInServer.start();
        // A returning player: consent given and permissions granted earlier.
        SharedPrefsUtils.getSharedPrefs("lg_init_config").putBoolean("key_is_agree_privacy_policy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = Robolectric.buildActivity(page).setup().get();
        // 300 ms of virtual time lets a returning player's init finish on the main looper.
        idle(300);
        return game;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The detection dock's window root on the activity, or null. */
    private static FloatRootView findDock(Activity activity) {
        // Robolectric's shadow window manager lists every view added as a window.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            // Matching on the context means a dock left on another activity is not taken for this
            // one's, and matching on the dock's layout root means only the detection dock counts.
            if (view instanceof FloatRootView && view.getContext() == activity
                    && view.findViewById(ResUtils.getId("lg_automatic_detection_float_layout_root")) != null) {
                return (FloatRootView) view;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View root) {
        // The tests read x and y from this object and see later moves through it, because the dock
        // updates the same params in place.
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    private static View child(View root, String name) {
        return root.findViewById(ResUtils.getId(name));
    }

    private static void drag(View root, int fromX, int fromY, int dx, int dy) {
        // Down, a move halfway, a move to the full offset, then up, each 10 ms apart, so the dock
        // sees a gradual drag rather than a jump.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX + dx / 2f, fromY + dy / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, fromX + dx, fromY + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, fromX + dx, fromY + dy, 0));
    }

    @Test
    @Config(application = SettingOnGameApp.DebugOn.class)
    public void dockShowsOnTopActivityExpandsAndOpensDetailWithRecordedChecks() throws Exception {
        Activity game = startGame(DetectionGameActivity.class);
        // Ad callbacks report from their own threads.
        Thread adCallback = new Thread(() -> LGDetectionManager.getDetectionApi()
                .detection(DetectionType.AD, "reward ad check", DetectionState.FAIL));
        adCallback.start();
        adCallback.join();

        // Gives the main looper time to run what the background report handed over.
        idle(100);

        // The debug switch started the tool with the SDK's first check.
        FloatRootView dock = findDock(game);
        assertNotNull(dock);
        WindowManager.LayoutParams lp = params(dock);
        // An application-level window, tied to the activity rather than to a system overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, lp.type);
        int screenWidth = BaseFloatView.getScreenWidth(game);
        // Flush right: x is the screen width minus the dock's measured width.
        assertEquals(screenWidth - dock.getMeasuredWidth(), lp.x);

        View root = child(dock, "lg_automatic_detection_float_layout_root");
        View openText = child(dock, "lg_detection_float_view_tv_right");
        // A tap unfolds the dock and shows its right-hand text.
        root.performClick();
        assertEquals(View.VISIBLE, openText.getVisibility());
        // Left alone, the expanded dock folds back after 4 s.
        idle(4100);
        assertEquals(View.GONE, openText.getVisibility());
        assertEquals(screenWidth - dock.getMeasuredWidth(), lp.x);

        // One tap unfolds the dock again and the next opens the detail page; the 600 ms waits let
        // each tap finish before the next.
        root.performClick();
        idle(600);
        root.performClick();
        idle(600);
        DialogFragment page = (DialogFragment) game.getFragmentManager().findFragmentByTag("LGAutomaticDetectionDetailFragment");
        ListView list = page.getDialog().findViewById(ResUtils.getId("lg_automatic_detection_detail_list"));
        List<String> rows = new ArrayList<>();
        // Row 0 is the basic-info header, so check rows start at 1.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is read as name|state, to be matched against the checks recorded so far.
            rows.add(((TextView) child(row, "lg_automatic_detection_item_name")).getText() + "|"
                    + ((TextView) child(row, "lg_automatic_detection_item_tv_state")).getText());
        }
        // Recorded by the SDK's own init: AppLog start and its device id.
        assertTrue(rows.toString(), rows.contains("初始化深度转化SDK|通过"));
        assertTrue(rows.contains("深度转化返回did，检测未通过|通过"));
        // The check reported from the ad thread appears with the state text for FAIL.
        assertTrue(rows.contains("reward ad check|未通过"));
        View info = list.getAdapter().getView(0, null, list);
        // The header's count equals the number of check rows read above.
        assertEquals("检测项数：" + rows.size(),
                ((TextView) child(info, "lg_automatic_detection_basic_info_number")).getText().toString());
    }

    @Test
    public void dragMovesTheDockAndReleaseSnapsToTheNearerEdge() {
        // This activity never inits the SDK, so the monitor is started by hand.
        Activity game = Robolectric.buildActivity(DockGameActivity.class).setup().get();
        AutomaticDetectionMonitor.init();
        idle(100);
        FloatRootView dock = findDock(game);
        WindowManager.LayoutParams lp = params(dock);
        int screenWidth = BaseFloatView.getScreenWidth(game);
        int startY = lp.y;

        // Dropped left of the middle: docks at the left edge, keeping the vertical move.
        drag(dock, 5, 5, -(screenWidth * 3 / 4), 20);
        // Starting at screen width minus dock width, a move three quarters of the width to the
        // left leaves the dock at a quarter width minus its own width, left of the middle, so
        // release snaps x to 0.
        assertEquals(0, lp.x);
        assertEquals(startY + 20, lp.y);
        // Snapping does not unfold the dock: its left-hand text stays gone.
        assertEquals(View.GONE, child(dock, "lg_detection_float_view_tv_left").getVisibility());

        // Dropped right of the middle: back flush with the right edge.
        drag(dock, 5, 5, screenWidth * 3 / 4, 0);
        // Three quarters of the width to the right from x = 0 crosses the middle, so release puts
        // the dock back at screen width minus dock width.
        assertEquals(screenWidth - dock.getMeasuredWidth(), lp.x);

        // A tap is no drag: it reaches the dock, which expands in place.
        long t = SystemClock.uptimeMillis();
        idle(600);
        // Down and up at the same point with no move in between count as a tap, so the dock
        // unfolds rather than moves.
        dock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        dock.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(10);
        assertEquals(View.VISIBLE, child(dock, "lg_detection_float_view_tv_right").getVisibility());
    }

    @Test
    public void recreatedActivityGetsTheDockAndTheOldOneLosesIt() {
        // The controller is kept so the same activity can be recreated.
        ActivityController<DockGameActivity> controller = Robolectric.buildActivity(DockGameActivity.class).setup();
        Activity first = controller.get();
        AutomaticDetectionMonitor.init();
        idle(100);
        FloatRootView oldDock = findDock(first);
        assertNotNull(oldDock);

        // Recreation destroys the first instance and builds a second, and the tool must move the
        // dock across.
        controller.recreate();
        idle(100);
        Activity second = controller.get();
        assertNotSame(first, second);
        // The old activity's window list no longer holds the dock.
        assertNull(findDock(first));
        FloatRootView newDock = findDock(second);
        assertNotNull(newDock);
        assertSame(second, newDock.getContext());
        // The new dock has content, not just an empty root.
        assertTrue(((ViewGroup) newDock).getChildCount() > 0);
    }

    @Test
    public void withTheSwitchOffInitRecordsChecksButShowsNothing() {
        // The record may already hold items, so growth is measured against the count before start.
        int before = LGDetectionManager.getRecord().items.size();
        Activity game = startGame(ReleaseGameActivity.class);
        // 2.5 s of virtual time lets init record its checks, and any dock would have been added by
        // then.
        idle(2500);
        assertTrue(LGDetectionManager.getRecord().items.size() > before);
        assertNull(findDock(game));
    }
}
