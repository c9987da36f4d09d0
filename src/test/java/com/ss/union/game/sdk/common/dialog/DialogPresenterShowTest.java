/*
 * Checks that a page shown from a non-main thread ends up, once the main looper has run, as a
 * MainDialog fragment on the activity that is on top, with the page nested inside the dialog's
 * content container. It also checks that popping the only page dismisses the dialog. TestPage is a
 * BaseFragment whose setup hooks do nothing; it only records onPageReady and names its layout.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogPresenterShowTest {

    /** Minimal page. */
    public static class TestPage extends BaseFragment<Object, BasePresenter> {
        /**
         * Set by onPageReady; the test reads it to prove the page reached readiness while hosted
         * inside the dialog.
         */
        boolean ready;

        @Override
        protected boolean checkArguments(Bundle arguments) {
            // Accepts any arguments, including none, so the page can be shown without building a
            // Bundle.
            return true;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void bindEvents() {
        }

        @Override
        protected void onPageReady() {
            ready = true;
        }

        @Override
        protected String getLayoutName() {
            // The layout is looked up by name at runtime, so this name must exist in the test
            // app's resources.
            return "lg_dialog_main";
        }
    }

    @Test
    public void showFromWorkerThreadPutsPageInMainDialogOnTopActivity() throws Exception {
        // Both holders are initialised before any activity is built, so TopActivityHolder receives
        // the lifecycle callbacks of the activities below.
        AppHolder.init(RuntimeEnvironment.getApplication());
        TopActivityHolder.init(RuntimeEnvironment.getApplication());
        // This first activity only makes the next one the newer top activity; the dialog must land
        // on `top`, not on this one.
        Robolectric.buildActivity(Activity.class).setup();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();

        final TestPage page = new TestPage();
        // show() runs on a worker thread that is joined first, and idleMainLooper then runs
        // whatever show posted to the main thread, so the asserts see the finished result.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                new DialogPresenter(page).show();
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();

        // The dialog is added under the page's simple class name, "TestPage".
        Fragment shown = top.getFragmentManager().findFragmentByTag("TestPage");
        assertTrue(shown instanceof MainDialog);
        MainDialog dialog = (MainDialog) shown;
        assertTrue(dialog.getDialog().isShowing());
        // DEFAULT resolves to a real direction (bottom in portrait)
        assertEquals(DialogPresenter.AnimationType.BOTTOM.value,
                dialog.getArguments().getInt(MainDialog.KEY_FLOW_ANIMATION));
        assertSame(page, dialog.getChildFragmentManager().findFragmentByTag("TestPage"));
        assertTrue(page.ready);
        View content = dialog.getView().findViewById(ResUtils.getId("lg_main_dialog_content"));
        assertNotNull(content);
        // The page's root view is a direct child of the dialog's lg_main_dialog_content container.
        assertSame(content, page.getView().getParent());

        // a single page closes with the dialog
        page.popSelf();
        // The dismissal caused by popSelf is only seen after the main looper runs again.
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
    }
}
