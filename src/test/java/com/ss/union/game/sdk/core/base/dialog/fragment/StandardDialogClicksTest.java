/*
 * Checks that StandardFragmentDialog.show builds its page from the DialogParams texts and
 * visibility flags, and that it sends each button tap to the DialogActionListener. The listener
 * records every tap in clicks and keeps the dialog it receives in onDialogCreated, which view()
 * then searches by resource name, so view() only works after the looper has run the show. Taps
 * whose callback returns true leave the fragment added. The close tap returns false, and the test
 * expects the fragment under the tag "StandardFragmentDialog" to be gone afterwards.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;

import listener.DialogActionListener;
import params.DialogParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StandardDialogClicksTest {

    /**
     * Taps in the order the listener heard them; the last assertion compares its toString with the
     * expected sequence.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * Null until the looper has run the show; view() dereferences it without a check.
     */
    private StandardFragmentDialog created;

    /** Back, weak and enhance are handled; close is not. */
    private final DialogActionListener listener = new DialogActionListener() {
        @Override
        public void onDialogCreated(StandardFragmentDialog dialog) {
            created = dialog;
        }

        @Override
        public boolean onBackClick(StandardFragmentDialog dialog) {
            clicks.add("back");
            return true;
        }

        @Override
        public boolean onCloseClick(StandardFragmentDialog dialog) {
            clicks.add("close");
            // The final assertions depend on this false: the tap goes unhandled and the dialog is
            // expected to dismiss itself.
            return false;
        }

        @Override
        public boolean onWeakClick(StandardFragmentDialog dialog) {
            clicks.add("weak");
            return true;
        }

        @Override
        public boolean onEnhanceClick(StandardFragmentDialog dialog) {
            clicks.add("enhance");
            return true;
        }
    };

    private View view(String name) {
        // Ids are resolved by name through ResUtils, so a renamed layout id shows up later as a
        // NullPointerException rather than as a clear assertion.
        return created.getView().findViewById(ResUtils.getId(name));
    }

    @Test
    public void showsChosenTextsAndUnhandledClickCloses() {
        // Both holders are set up from the Robolectric application before the activity is built
        // and the dialog is shown.
        AppHolder.init(RuntimeEnvironment.getApplication());
        TopActivityHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StandardFragmentDialog.show(new DialogParams().setTitle("Update").setContent("A new version is out")
                .setWeakText("Later").setEnhanceText("Update now").setBackVisible(true).setWeakVisible(true), listener);
        // Idling the main looper runs the posted show, which commits the fragment and calls
        // onDialogCreated.
        ShadowLooper.idleMainLooper();

        assertNotNull(created);
        assertEquals("Update", ((TextView) view("lg_sdk_common_dialog_tv_title")).getText().toString());
        assertEquals("A new version is out", ((TextView) view("lg_sdk_common_dialog_tv_content")).getText().toString());
        assertEquals("Later", ((TextView) view("lg_sdk_common_weakness_btn")).getText().toString());
        assertEquals("Update now", ((TextView) view("lg_sdk_common_enhance_btn")).getText().toString());
        assertEquals(View.VISIBLE, view("lg_sdk_common_dialog_iv_back").getVisibility());

        // Each handled tap is followed by an idle, so any dismissal it triggered has run before
        // the presence checks below.
        for (String name : new String[]{"lg_sdk_common_dialog_iv_back", "lg_sdk_common_weakness_btn",
                "lg_sdk_common_enhance_btn"}) {
            view(name).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The fragment is still present after three taps whose callbacks all returned true.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("StandardFragmentDialog"));
        assertTrue(created.isAdded());

        view("lg_sdk_common_dialog_iv_close").performClick();
        ShadowLooper.idleMainLooper();
        // Only now are all four taps compared together, confirming that close was delivered to the
        // listener before the dialog went away.
        assertEquals("[back, weak, enhance, close]", clicks.toString());
        assertNull(activity.getFragmentManager().findFragmentByTag("StandardFragmentDialog"));
    }
}
