/*
 * Covers shared util classes: ResUtils lookups by name with defaults, RichTextBuilder keeping
 * image drawables tied to a view, SharedPrefsUtils caching one object per file with commit-now
 * writes, and TopActivityHolder tracking the top activity and telling listeners. setUp stores the
 * Robolectric application in AppHolder before each test, because these utilities get their context
 * through it.
 */
package com.ss.union.game.sdk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonSharedLayerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHolder.init(app);
    }

    @Test
    public void resUtilsGivesDefaultsForMissingNamesAndValuesForPresentOnes() {
        // For missing names, strings fall back to "" or the given default, booleans, ints and
        // arrays return the given default, and ids and dimens return 0.
        assertEquals("", ResUtils.getString("lg_no_such_string"));
        assertEquals("def", ResUtils.getString("lg_no_such_string", "def"));
        assertTrue(ResUtils.getBoolean("lg_no_such_bool", true));
        assertEquals(7, ResUtils.getInt("lg_no_such_int", 7));
        assertArrayEquals(new int[]{1}, ResUtils.getIntArray("lg_no_such_array", new int[]{1}));
        assertEquals(0, ResUtils.getId("lg_no_such_id"));
        assertEquals(0, ResUtils.getDimen("lg_no_such_dimen"));
        // present names resolve in the app's package
        assertEquals(400, ResUtils.getInteger("lg_int_slide_anim_time", 1));
        assertEquals(ResUtils.getId("lg_main_dialog_content"), ResUtils.getViewId("lg_main_dialog_content"));
        assertTrue(ResUtils.getLayout("lg_dialog_main") != 0);
    }

    @Test
    public void animatedImagesOnOneViewBothKeepTheirFrameCallback() {
        View view = new View(app);
        AnimationDrawable first = new AnimationDrawable();
        AnimationDrawable second = new AnimationDrawable();
        // Each image call attaches its own drawable to the same view, and both must keep a
        // callback.
        RichTextBuilder.create("ab").image(first, 10, 0, 1, view).image(second, 10, 1, 2, view);
        // A drawable holds its callback weakly: only what the view keeps survives a collection.
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        assertNotNull(first.getCallback());
        assertNotNull(second.getCallback());
    }

    @Test
    public void prefsAreOneInstancePerFileAndCommitNowWritesAtOnce() {
        SharedPrefsUtils a = SharedPrefsUtils.getInstance("lg_game_anti_addiction");
        // Four different accessors return the same cached object for one file name, and a
        // different file gives a different object.
        assertSame(a, SharedPrefsUtils.getInstance("lg_game_anti_addiction"));
        assertSame(a, SharedPrefsUtils.getPrefs("lg_game_anti_addiction"));
        assertSame(a, SharedPrefsUtils.get("lg_game_anti_addiction", Context.MODE_PRIVATE));
        assertTrue(a != SharedPrefsUtils.getSharedPrefs("lg_init_config"));

        // AntiAddictionConfig sets commit-now on one getInstance() call and writes on the next
        SharedPrefsUtils.getInstance("lg_game_anti_addiction").setCommitNow(true);
        SharedPrefsUtils.getInstance("lg_game_anti_addiction").putLong("k", 5L);
        assertEquals(5L, app.getSharedPreferences("lg_game_anti_addiction", Context.MODE_PRIVATE).getLong("k", 0));

        SharedPrefsUtils.getSharedPrefs("lg_init_config").put("s", "v");
        assertEquals("v", SharedPrefsUtils.getSharedPrefs("lg_init_config").getString("s"));
        SharedPrefsUtils.getSharedPrefs("lg_init_config").clear();
        // A key removed by clear reads back as "", not null.
        assertEquals("", SharedPrefsUtils.getSharedPrefs("lg_init_config").getString("s"));
    }

    @Test
    public void topActivityHolderFollowsActivities() {
        // init registers the lifecycle callbacks on the application, so it must come before any
        // activity is built.
        TopActivityHolder.init(app);
        final List<String> events = new ArrayList<>();
        TopActivityHolder.addListener(new TopActivityHolder.ActivityListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                events.add("resumed");
            }

            @Override
            public void onActivityPaused() {
                events.add("paused");
            }
        });
        TopActivityHolder.addActivityLifecycleCallback(new TopActivityHolder.ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                events.add("created");
            }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), TopActivityHolder.getTopActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), TopActivityHolder.getTopActivity());
        // Each setup fires the lifecycle adapter's created, then the listener's resumed, so two
        // activities give four events in this order.
        assertEquals("[created, resumed, created, resumed]", events.toString());

        second.pause().stop().destroy();
        // Once the newer activity is destroyed, the top falls back to the earlier one.
        assertSame(first.get(), TopActivityHolder.getTopActivity());
        assertTrue(events.contains("paused"));

        Robolectric.buildActivity(Activity.class).setup();
        // finishAll finishes every tracked activity and clears the top, so getTopActivity returns
        // null.
        TopActivityHolder.finishAll();
        assertNull(TopActivityHolder.getTopActivity());
        assertTrue(first.get().isFinishing());
    }
}
