/*
 * Drives a keyboard visibility listener by changing the emulated display height between forced
 * global layouts, since a window not yet on screen reports the display size as its visible frame.
 * Each reported height is the change from the previous layout's visible height. A change only
 * counts once it passes the listener's step: 140 px stays below it and 240 px passes it. After
 * release, no further change reaches the callbacks.
 */
package com.ss.union.game.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Display;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.ArrayList;
import java.util.List;

/** The visible frame of a window not yet on screen is the display size; shrinking it plays the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardListenerHeightTest {

    @Test
    public void shownAndHiddenOnlyPastTheStep() {
        // At mdpi one dp is one pixel, so these qualifiers give the visible height directly in
        // pixels, 640 here.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w360dp-h640dp-mdpi");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        View decor = activity.getWindow().getDecorView();
        final List<String> calls = new ArrayList<>();
        KeyboardUtils.SoftInputListener listener = KeyboardUtils.createListener(activity,
                new KeyboardUtils.KeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShown(int keyboardHeight) {
                        calls.add("shown " + keyboardHeight);
                    }

                    @Override
                    public void onKeyboardHidden(int keyboardHeight) {
                        calls.add("hidden " + keyboardHeight);
                    }
                });

        // The first layout records the 640 px baseline. The drop to 500 px is a 140 px change, too
        // small to count, yet 500 still becomes the height the next change is measured from.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w360dp-h500dp-mdpi");
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(calls.isEmpty());

        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w360dp-h260dp-mdpi");
        // From 500 to 260 is a 240 px change, which passes the step and is reported as shown 240.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(listener.isKeyboardShown());

        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w360dp-h640dp-mdpi");
        // From 260 back to 640 is the 380 reported as hidden.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(listener.isKeyboardShown());
        assertEquals(2, calls.size());
        assertEquals("shown 240", calls.get(0));
        assertEquals("hidden 380", calls.get(1));

        // Once released, a 340 px drop, large enough to count, adds no call.
        listener.release();
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w360dp-h300dp-mdpi");
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, calls.size());
    }
}
